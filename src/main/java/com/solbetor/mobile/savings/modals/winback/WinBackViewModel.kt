package com.solbetor.mobile.savings.modals.winback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.utils.EventLiveData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import unnamed.MembershipManagementRepository

/**
 * The win-back modal: before cancelling, the member is offered the cheaper plan the membership service names in its
 * cancel flow (its name in the title, its price in the text). Switching opens that plan's confirmation, cancelling the
 * cancel confirmation. A member who needs roadside assistance (which the cheaper plan lacks) gets the plain cancel label.
 */
class WinBackViewModel(repository: MembershipManagementRepository, isRsaNotNeeded: Boolean, title: String?, info: String?) : ViewModel() {
    private val mutableState = MutableLiveData(WinBackState(cancelFlag = !isRsaNotNeeded, title = title, info = info))
    val state: LiveData<WinBackState> = mutableState
    val events = EventLiveData<WinBackEvent>()
    private val disposables = CompositeDisposable()

    init {
        disposables.add(repository.terminationFlow().subscribe({ flow ->
            flow.fallbackOffer?.let { offer ->
                mutableState.value = mutableState.value?.copy(titleArg = offer.offeringName,
                    infoArg = "$${offer.renewalPrice.orEmpty()} a ${offer.periodType?.name?.lowercase(Locale.US) ?: "month"}")
            }
        }, { }))
    }

    fun switchToPlus() {
        events.value = WinBackEvent.NavigatePlus
    }

    fun cancelMembership() {
        events.value = WinBackEvent.NavigateCancel
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

data class WinBackState(
    val cancelFlag: Boolean = false,
    val title: String? = null,
    val info: String? = null,
    val titleArg: String? = null,
    val infoArg: String? = null
)

sealed class WinBackEvent {
    object NavigatePlus : WinBackEvent()
    object NavigateCancel : WinBackEvent()
    object Dismiss : WinBackEvent()
}
