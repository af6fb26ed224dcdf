package com.solbetor.mobile.station.ui.details.station.getupside.onboarding

/** What the get-upside onboarding's presenter asks of its screen. */
interface GetUpSideOnboardingView {
    fun showLogo()

    fun hideLogo()

    fun finish()
}
