package com.solbetor.mobile.trips.safedriving.optedout

/** The opted-out screen as its presenter drives it: the introduction for the member's country. */
interface SafeDrivingOptedOutDelegate {
    fun showUsOptedOutIntroView()
    fun showCaOptedOutIntroView()
    fun showAuOptedOutIntroView()
}
