/*
 * Holds the congratulations screen's state as a single event: it starts on ShowConfetti, and the
 * OK button moves it to Close.
 */
package com.solbetor.mobile.savings.clo.cardmanagement.congrats

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** The card-linked congratulations: confetti when it opens, OK closes it. */
class LinkCardCongratsViewModel @Inject constructor() : ViewModel() {
    /**
     * Seeded with ShowConfetti, so an observer gets it as soon as it observes; after OK, LiveData
     * holds Close instead.
     */
    private val mutableEvents = MutableLiveData<CongratsEvent>(CongratsEvent.ShowConfetti)
    val events: LiveData<CongratsEvent> = mutableEvents

    fun okButtonClicked() = mutableEvents.setValue(CongratsEvent.Close)
}

sealed class CongratsEvent {
    object ShowConfetti : CongratsEvent()
    object Close : CongratsEvent()
}
