package com.solbetor.mobile.onboarding.fuel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The fuel selection screen's state, shared by its presenter and its fuel buttons: the fuel group picked (none
 * at first), and whether the buttons' entrance is still to be played ([isSelected]: the screen's first creation).
 */
class OnboardingSelectFuelViewModel : ViewModel() {
    val selectedFuel = MutableLiveData<Int>()

    var isSelected = true
        private set

    fun setAnimationCompleted(completed: Boolean) {
        isSelected = !completed
    }
}
