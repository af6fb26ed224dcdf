package com.solbetor.mobile.savings.modals.restartmembership

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.savings.manage.membership.ManageMembershipState
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject
import unnamed.MembershipLoaded
import unnamed.MembershipManagementRepository

/**
 * The restart modal: the ending plan, what it will charge and when it would have ended; confirm asks the membership
 * service to resume it (then the restart confirmation opens), never mind closes the modal.
 */
class RestartMembershipViewModel @Inject constructor(private val repository: MembershipManagementRepository) : ViewModel() {

    /** The membership as last loaded (a refused restart keeps it). */
    val viewState: LiveData<RestartViewState> = MediatorLiveData<RestartViewState>().apply {
        addSource(repository.getMembershipState()) { state ->
            (state as? MembershipLoaded)?.summary?.let { summary ->
                value = RestartViewState(summary.planOffering?.offeringName.orEmpty(),
                    summary.planOffering?.renewalPrice?.let { "$$it" }.orEmpty(),
                    ManageMembershipState.format(summary.membershipEnd))
            }
        }
    }

    private val events = EventLiveData<RestartEvent>()
    private val disposables = CompositeDisposable()

    init {
        repository.loadMembership()
    }

    fun getEvents(): LiveData<RestartEvent> = events

    /** The service resumes the membership; a refusal keeps the modal open (NeverMind: the error toast). */
    fun onConfirmClicked() {
        disposables.add(repository.resume().subscribe({ events.value = RestartEvent.Restart }, { events.value = RestartEvent.NeverMind }))
    }

    fun onNeverMindClicked() {
        events.value = RestartEvent.Dismissed
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

data class RestartViewState(val subValue: String = "", val amountCharged: String = "", val expirationDate: String = "")

sealed class RestartEvent {
    object Dismissed : RestartEvent()
    object NeverMind : RestartEvent()
    object Restart : RestartEvent()
}
