package com.solbetor.mobile.onboarding.fuel

/** The fuel selection screen as its presenter drives it ([OnboardingSelectFuelActivity]). */
interface OnboardingSelectFuelDelegate {
    /** A button for the fuel group [id]; [shouldAnimate] slides it in after [animationCyclesToDelay] steps. */
    fun addFuelType(name: String, id: Int, shouldAnimate: Boolean, animationCyclesToDelay: Int)

    fun startSignInActivity()

    /** The location primer, for a result: completed or skipped. */
    fun startOnboardingLocationPrimer()

    fun showChangeSelectionText(animationCyclesToDelay: Int?)

    fun hideChangeSelectionText()

    fun showContinueButton()

    fun hideContinueButton()

    fun setSuccessResult()

    fun finish()
}
