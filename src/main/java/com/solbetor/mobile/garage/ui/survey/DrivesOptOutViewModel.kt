package com.solbetor.mobile.garage.ui.survey

import com.solbetor.mobile.common.entities.SurveyQuestion
import com.solbetor.mobile.common.feature.DrivesFeature
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import com.solbetor.ui.survey.SurveyViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.DrivesDelegate

/**
 * Why drives are turned off: the reasons come from the mobile-orchestration service's "drives-opt-out" survey
 * (asked at once; without them the screen keeps its own texts). The primary CTA (Turn drives off; the screen calls it
 * loadSurvey) sends the reasons and feedback, opts out of drives and shows the confirmation for the user's country
 * (the US one lists the drives incentives given up); a failed send leaves drives on.
 */
class DrivesOptOutViewModel @Inject constructor(
    private val queries: WalletStatusQueryProvider,
    private val drivesDelegate: DrivesDelegate
) : SurveyViewModel() {

    init {
        val country = when (AppUtils().currentCountry().twoCharCode) {
            "CA" -> ConfirmationCountry.CA
            "AU" -> ConfirmationCountry.AU
            else -> ConfirmationCountry.US
        }
        state.value = state.value.copy(confirmationCountry = country, showRefreshing = true)
        disposable = request { queries.run(queries.api().survey(queries.authorization(), SURVEY_ID))!! }
            .subscribe(::show) { state.value = state.value.copy(showRefreshing = false) }
    }

    private fun show(survey: MobileOrchestrationApi.Survey) {
        state.value = state.value.copy(showRefreshing = false,
            surveys = survey.reasons.orEmpty().map { SurveyQuestion(it.text, it.key, it.modal) })
    }

    override fun loadSurvey() {
        state.value = state.value.copy(showRefreshing = true, enablePrimaryCTA = false)
        val response = MembershipApi.SurveyResponse(selectedReasons.toList(), feedbackString)
        disposable = request { queries.run(queries.api().sendSurvey(queries.authorization(), SURVEY_ID, response)); Unit }
            .subscribe({
                drivesDelegate.optOut()
                state.value = state.value.copy(showRefreshing = false, showConfirmation = true,
                    drivesIncentives = DrivesFeature.get().payload.drivesIncentive)
            }, { state.value = state.value.copy(showRefreshing = false, enablePrimaryCTA = true) })
    }

    private fun <T : Any> request(call: () -> T) =
        Single.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    companion object {
        const val SURVEY_ID = "drives-opt-out"
    }
}
