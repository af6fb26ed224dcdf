package com.solbetor.mobile.wallet.payenrollment.shopyourway

/** What the Shop Your Way enrolment page's screen does. */
interface ShopYourWayEnrollmentDelegate {
    fun loadUrl(url: String)
    fun openSYWCongratulations()
    fun openSolbeTorCongratulations()
    fun closeActivity()
}
