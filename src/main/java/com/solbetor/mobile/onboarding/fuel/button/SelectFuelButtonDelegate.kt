package com.solbetor.mobile.onboarding.fuel.button

/** A fuel button as its presenter shows it: the picked one selected, the others not. */
interface SelectFuelButtonDelegate {
    fun select()

    fun deselect()
}
