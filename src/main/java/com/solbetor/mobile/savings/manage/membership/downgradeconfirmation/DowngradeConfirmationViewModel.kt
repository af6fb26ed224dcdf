package com.solbetor.mobile.savings.manage.membership.downgradeconfirmation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.common.webservices.apis.MembershipApi
import com.solbetor.mobile.savings.manage.membership.ManageMembershipState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import unnamed.MembershipManagementRepository

/**
 * Switching to the cheaper plan (Plus): the plan the membership service offers instead of cancelling, what the member
 * keeps until the current period ends, and its price and discount. Join asks the service to move the member to it
 * (the screen then says it is done), never mind, close and done close the screen; a refusal says so.
 */
class DowngradeConfirmationViewModel @Inject constructor(private val repository: MembershipManagementRepository) : ViewModel() {
    private val mutableState = MutableLiveData(DowngradeState())
    val state: LiveData<DowngradeState> = mutableState
    val events = EventLiveData<DowngradeEvent>()
    private val disposables = CompositeDisposable()

    init {
        disposables.add(repository.summary().subscribe({ summary ->
            mutableState.value = mutableState.value?.copy(current = summary)
        }, { events.value = DowngradeEvent.ShowError }))
        disposables.add(repository.terminationFlow().subscribe({ flow ->
            mutableState.value = mutableState.value?.copy(offer = flow.fallbackOffer)
        }, { events.value = DowngradeEvent.ShowError }))
    }

    fun onJoinClicked() {
        val name = state.value?.offer?.offeringName ?: return
        disposables.add(repository.changePlan(name).subscribe({
            mutableState.value = mutableState.value?.copy(done = true)
        }, { events.value = DowngradeEvent.ShowError }))
    }

    fun onNevermindClicked() {
        events.value = DowngradeEvent.Finish
    }

    fun onCloseClicked() {
        events.value = DowngradeEvent.Finish
    }

    fun onDoneClicked() {
        events.value = DowngradeEvent.Finish
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/** The current membership and the plan offered; each text's arguments are null until both are known. */
data class DowngradeState(
    val current: MembershipApi.MembershipSummary? = null,
    val offer: MembershipApi.PlanOfferingDetails? = null,
    val done: Boolean = false
) {
    private val ready get() = current != null && offer != null

    fun info1Text(): String? = offer?.offeringName

    fun info2FirstArg(): String? = if (ready) current?.planOffering?.offeringName else null
    fun info2SecondArg(): String? = if (ready) ManageMembershipState.format(current?.billingDetails?.date ?: current?.membershipEnd) else null
    fun info2ThirdArg(): String? = if (ready) offer?.offeringName else null

    fun highlightFirstArg(): String? = offer?.renewalPrice?.let { "$$it" }
    fun highlightSecondArg(): String? = offer?.periodType?.name?.lowercase(java.util.Locale.US)
    fun highlightThirdArg(): String? = offer?.fuelDiscountDetail?.perGallon?.let { "$$it" }

    fun isDone() = done
}

sealed class DowngradeEvent {
    object Finish : DowngradeEvent()
    object ShowError : DowngradeEvent()
}
