package com.solbetor.mobile.savings.manage.membership.survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.solbetor.mobile.common.entities.SurveyQuestion
import com.solbetor.mobile.savings.manage.membership.ManageMembershipState
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import com.solbetor.ui.survey.SurveyViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import unnamed.MembershipLoaded
import unnamed.MembershipManagementRepository

/**
 * Why the member cancels: the reasons are the membership service's cancel survey (GET membership/terminate). The
 * primary CTA hands the chosen reasons and feedback to the cancel confirmation; back from a confirmed cancellation the
 * survey shows when the membership ends. A member whose plan has a cheaper one beside it is first offered that plan
 * (the win-back modal), once.
 */
class CancelMembershipViewModel @Inject constructor(private val repository: MembershipManagementRepository) : SurveyViewModel() {
    private val disposables = CompositeDisposable()
    private var fallbackOffer: MembershipApi.PlanOfferingDetails? = null
    private var winBackOffered = false

    private val membershipSummaryState: LiveData<MembershipSummary?> = repository.getMembershipState()
        .map { (it as? MembershipLoaded)?.summary?.let(MembershipSummary::of) }

    init {
        state.value = state.value.copy(showRefreshing = true)
        repository.loadMembership()
        disposables.add(repository.terminationFlow().subscribe({ flow ->
            fallbackOffer = flow.fallbackOffer
            state.value = state.value.copy(showRefreshing = false,
                surveys = flow.surveyQuestions.orEmpty().map { SurveyQuestion(it.text.orEmpty(), it.key.orEmpty()) })
        }, { state.value = state.value.copy(showRefreshing = false) }))
    }

    fun getMembershipSummaryState(): LiveData<MembershipSummary?> = membershipSummaryState

    /** The primary CTA (the survey screen calls it loadSurvey). */
    override fun loadSurvey() {
        val offer = fallbackOffer
        events.value = if (offer != null && !winBackOffered) {
            winBackOffered = true
            ViewEvent.ShowWinBackModal(offer.hasRoadside != true)
        } else {
            ViewEvent.ShowConfirmationModal(selectedReasons.toList(), feedbackString)
        }
    }

    /** Back from a confirmed cancellation: the membership as the service now sums it up, and the confirmation. */
    fun refresh() {
        repository.loadMembership()
        state.value = state.value.copy(showConfirmation = true)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}

/** What the cancel survey tells of the membership: its kind and name, when it ends and when it would renew. */
data class MembershipSummary(val isPlus: Boolean, val membershipName: String, val expirationDate: String, val renewalDate: String) {
    companion object {
        fun of(summary: MembershipApi.MembershipSummary) = MembershipSummary(!summary.isPremium,
            summary.planOffering?.offeringName.orEmpty(),
            ManageMembershipState.format(summary.membershipEnd ?: summary.billingDetails?.date),
            ManageMembershipState.format(summary.renewalDetails?.date ?: summary.membershipEnd))
    }
}
