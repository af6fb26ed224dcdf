/*
 * Drives a survey screen for one surveyId. On creation it logs a survey event, shows the refresh
 * indicator and fetches the survey on the IO scheduler. It then publishes the survey's header,
 * texts and reasons as state on the main thread. Submitting posts the selected reasons and
 * feedback: success shows the confirmation captured from the fetched survey, failure re-enables
 * the primary CTA. Each request replaces the inherited disposable.
 */
package com.solbetor.mobile.main.ui.dynamicsurvey

import com.solbetor.mobile.analytics.events.SurveyEvent
import com.solbetor.mobile.analytics.events.SurveySubmitClickedEvent
import com.solbetor.mobile.common.entities.SurveyQuestion
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.webservices.rx.mobileorchestration.WalletStatusQueryProvider
import com.solbetor.ui.survey.SurveyViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

/**
 * The survey a deep link names: its texts and reasons come from the mobile-orchestration service (asked at once). The
 * primary CTA (the screen calls it loadSurvey) sends the reasons picked and the feedback, then shows the survey's
 * confirmation; a failed send leaves the survey as it was.
 */
class DynamicSurveyViewModel(
    private val surveyId: String,
    private val queries: WalletStatusQueryProvider,
    private val analytics: AnalyticsDelegate,
    private val source: AnalyticsSource
) : SurveyViewModel() {
    /**
     * Built from the fetched survey's confirmation block, and otherwise null, when the fetch fails
     * or the survey has none. It is then passed on as null to the confirmation state.
     */
    private var confirmationInfo: ConfirmationInfo? = null

    init {
        analytics.track(SurveyEvent(source, null, surveyId))
        state.value = state.value.copy(showRefreshing = true)
        // On a fetch failure only the spinner is cleared, so no survey texts or reasons are shown.
        disposable = request { queries.run(queries.api().survey(queries.authorization(), surveyId))!! }
            .subscribe(::show) { state.value = state.value.copy(showRefreshing = false) }
    }

    private fun show(survey: MobileOrchestrationApi.Survey) = with(survey) {
        confirmationInfo = confirmation?.run {
            ConfirmationInfo(title, body, imageUrl, primaryCtaText, primaryCtaUrl, secondaryCtaText, secondaryCtaUrl)
        }
        state.value = state.value.copy(
            showRefreshing = false,
            surveyInfo = SurveyInfo(headerTitle, title, body, primaryCtaText, secondaryCtaText, secondaryCtaUrl, null),
            surveys = reasons.orEmpty().map { SurveyQuestion(it.text, it.key, it.modal) }
        )
    }

    override fun loadSurvey() {
        analytics.track(SurveySubmitClickedEvent(source, null, surveyId))
        // Disabling the primary CTA while the send is in flight blocks a second submission; only
        // the error path turns it back on.
        state.value = state.value.copy(showRefreshing = true, enablePrimaryCTA = false)
        val response = MembershipApi.SurveyResponse(selectedReasons.toList(), feedbackString)
        // The send's result is discarded; the trailing Unit gives request a non-null value to
        // emit.
        disposable = request { queries.run(queries.api().sendSurvey(queries.authorization(), surveyId, response)); Unit }
            .subscribe({
                state.value = state.value.copy(showRefreshing = false, showConfirmation = true, surveyConfirmationInfo = confirmationInfo)
            }, { state.value = state.value.copy(showRefreshing = false, enablePrimaryCTA = true) })
    }

    /**
     * Runs the blocking call on the IO scheduler and delivers its value on the Android main
     * thread, so subscribers can write state directly.
     */
    private fun <T : Any> request(call: () -> T) =
        Single.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
