package com.solbetor.mobile.onboarding.savingsprimer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.analytics.events.OnboardingIntroduceSavingsCTAClickedEvent
import com.solbetor.mobile.analytics.events.OnboardingIntroduceSavingsEvent
import com.solbetor.mobile.analytics.events.OnboardingIntroduceSavingsMaybeLaterClickedEvent
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource

/** What the savings primer asks of the screen: a deep link to follow. */
sealed class SavingsPrimerEvent

class DeepLinkEvent(val deepLink: String) : SavingsPrimerEvent()

/**
 * The savings primer (onboarding's introduction of the savings): opened, it is logged; its call to action
 * ([signInClicked], the next button) opens the savings and closes it, "maybe later" ([joinClicked]) just closes it.
 * [shouldShowToolbar] turns true once the primer is done (the screen then closes).
 */
class OnboardingSavingsPrimerViewModel(
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource
) : ViewModel() {
    private val done = MutableLiveData<Boolean>()
    private val event = MutableLiveData<SavingsPrimerEvent>()

    init {
        analyticsDelegate.logEvent(OnboardingIntroduceSavingsEvent(analyticsSource, null, PAGE_NAME))
    }

    fun shouldShowToolbar(): LiveData<Boolean> = done

    fun getEvent(): LiveData<SavingsPrimerEvent> = event

    fun signInClicked() {
        analyticsDelegate.logEvent(OnboardingIntroduceSavingsCTAClickedEvent(analyticsSource, "Button"))
        event.value = DeepLinkEvent(SAVINGS_LINK)
        done.value = true
    }

    fun joinClicked() {
        analyticsDelegate.logEvent(OnboardingIntroduceSavingsMaybeLaterClickedEvent(analyticsSource, "Button"))
        done.value = true
    }

    private companion object {
        const val PAGE_NAME = "Savings_Primer"
        const val SAVINGS_LINK = "solbetor://savings"
    }
}
