/*
 * Turns the how-to-redeem screen's three clicks into events on one LiveData, which the screen
 * observes and acts on.
 */
package com.solbetor.mobile.savings.clo.howtoredeem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The how-to-redeem screen's clicks turned into the events the screen acts on. */
class HowToRedeemViewModel @Inject constructor() : ViewModel() {
    /**
     * Empty until the first click; because it holds the last event, it hands that event again to
     * an observer that attaches later.
     */
    private val mutableEvents = MutableLiveData<HowToRedeemEvent>()
    val events: LiveData<HowToRedeemEvent> = mutableEvents

    fun onInfoLinkClicked() = mutableEvents.setValue(HowToRedeemEvent.FaqEvent)

    fun onActionButtonClicked() = mutableEvents.setValue(HowToRedeemEvent.IntentEvent)

    fun onCloseClicked() = mutableEvents.setValue(HowToRedeemEvent.FinishEvent)
}

sealed class HowToRedeemEvent {
    object FaqEvent : HowToRedeemEvent()
    object IntentEvent : HowToRedeemEvent()
    object FinishEvent : HowToRedeemEvent()
}
