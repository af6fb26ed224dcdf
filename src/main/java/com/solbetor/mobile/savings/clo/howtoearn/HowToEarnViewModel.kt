package com.solbetor.mobile.savings.clo.howtoearn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.utils.WalletDataHolder
import javax.inject.Inject

/**
 * How to earn GasBack: the ways to earn as the member's wallet allows them. The earn options show while card-linked
 * offers are on; a member whose card is already linked is told to activate offers, without the card-linking way.
 * The links: shop (the app's start), link a card (its result may close this screen), the FAQ; close closes.
 */
class HowToEarnViewModel @Inject constructor(walletUtilsDelegate: WalletUtilsDelegate, walletDataHolder: WalletDataHolder) : ViewModel() {
    private val mutableEvents = MutableLiveData<HowToEarnEvent>()
    val events: LiveData<HowToEarnEvent> = mutableEvents

    val status: LiveData<HowToEarnStatus> =
        MutableLiveData(HowToEarnStatus(walletUtilsDelegate.isNearbyOffersEnabled(), walletDataHolder.walletStatus?.hasLinkedCard != true))

    fun onPrimaryLinkClicked() = mutableEvents.setValue(HowToEarnEvent.IntentEvent)

    fun onSecondWayLinkClicked() = mutableEvents.setValue(HowToEarnEvent.ResultIntentEvent)

    fun onSecondaryLinkClicked() = mutableEvents.setValue(HowToEarnEvent.FaqEvent)

    fun onCloseClicked() = mutableEvents.setValue(HowToEarnEvent.FinishEvent)
}

class HowToEarnStatus(private val enabled: Boolean, private val descriptionShown: Boolean) {
    fun isEnabled() = enabled

    fun isDescriptionShown() = descriptionShown
}

sealed class HowToEarnEvent {
    object ResultIntentEvent : HowToEarnEvent()
    object IntentEvent : HowToEarnEvent()
    object FaqEvent : HowToEarnEvent()
    object FinishEvent : HowToEarnEvent()
}
