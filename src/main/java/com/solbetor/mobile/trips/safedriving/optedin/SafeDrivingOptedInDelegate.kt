package com.solbetor.mobile.trips.safedriving.optedin

/** The opted-in screen as its presenter drives it: the introduction for the member's country. */
interface SafeDrivingOptedInDelegate {
    fun showUsDrivingIntroView()
    fun showCaDrivingIntroView()
    fun showAuDrivingIntroView()
}
