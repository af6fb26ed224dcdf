/*
 * Builds the restart confirmation's state from one load of the membership summary, made when the
 * view model is created, and sends Finish when done is clicked. The state's accessors turn that
 * summary into the screen's active flag and text arguments.
 */
package com.solbetor.mobile.savings.manage.membership.restartconfirmation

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
 * After a restart: the membership as the service now has it (active once it no longer ends), its plan, next bill and
 * price; close and done close the screen.
 */
class RestartConfirmationViewModel @Inject constructor(repository: MembershipManagementRepository) : ViewModel() {
    private val mutableState = MutableLiveData<RestartConfirmationState>()
    val state: LiveData<RestartConfirmationState> = mutableState
    val events = EventLiveData<RestartEvent>()
    private val disposables = CompositeDisposable()

    init {
        // A failed load is ignored: the state keeps no value and no error event is sent.
        disposables.add(repository.summary().subscribe({ mutableState.value = RestartConfirmationState(it) }, { }))
    }

    fun onDoneClicked() {
        events.value = RestartEvent.Finish
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/** The restarted membership's summary. */
class RestartConfirmationState(private val summary: MembershipApi.MembershipSummary) {
    fun isActive() = summary.membershipEnd == null

    fun infoFirstArg(): String = summary.planOffering?.offeringName.orEmpty()
    /**
     * Empty when the summary has no billing date.
     */
    fun infoSecondArg(): String = ManageMembershipState.format(summary.billingDetails?.date)
    /**
     * A renewal price of 9.99 gives "$9.99"; no plan or no price gives an empty string.
     */
    fun infoThirdArg(): String = summary.planOffering?.renewalPrice?.let { "$$it" }.orEmpty()
}

sealed class RestartEvent {
    object Finish : RestartEvent()
}
