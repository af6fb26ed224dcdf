package com.solbetor.mobile.savings.modals.cancelmembership

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.savings.manage.membership.ManageMembershipState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.MembershipLoaded
import unnamed.MembershipManagementRepository

/**
 * The cancel confirmation: what the member keeps until when (the plan and its next billing date; a free first month
 * says it is not charged), confirm ends the membership with the survey's answers, never mind closes it.
 */
class CancelMembershipViewModel(
    private val repository: MembershipManagementRepository,
    private val selectedReasons: List<String>?,
    private val freeFormText: String?
) : ViewModel() {

    val viewState: LiveData<CancelViewState> = repository.getMembershipState().map { state ->
        (state as? MembershipLoaded)?.summary?.let { summary ->
            CancelViewState(summary.planOffering?.offeringName.orEmpty(),
                ManageMembershipState.format(summary.billingDetails?.date ?: summary.membershipEnd),
                summary.planOffering?.initialPrice?.toBigDecimalOrNull()?.signum() == 0)
        } ?: CancelViewState()
    }

    private val events = EventLiveData<CancelEvent>()
    private val disposables = CompositeDisposable()

    init {
        repository.loadMembership()
    }

    fun getEvents(): LiveData<CancelEvent> = events

    /** The service ends the membership; a refusal keeps the modal open (NeverMind: the error toast). */
    fun onConfirmClicked() {
        disposables.add(repository.terminate(selectedReasons, freeFormText).subscribe(
            { events.value = CancelEvent.Confirmed(ManageMembershipState.format(it.membershipEnd)) },
            { events.value = CancelEvent.NeverMind }))
    }

    fun onNeverMindClicked() {
        events.value = CancelEvent.Dismissed
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

data class CancelViewState(val subValue: String = "", val expirationDate: String = "", val freeMonthNotYetPaid: Boolean = false)

sealed class CancelEvent {
    object Dismissed : CancelEvent()
    object NeverMind : CancelEvent()
    class Confirmed(val membershipEnd: String) : CancelEvent()
}
