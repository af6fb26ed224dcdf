package com.solbetor.mobile.parking.help

/** The parking help screen as its presenter drives it. */
interface HelpView {
    fun showSupportPhone(supportPhone: String)
    fun openFaqWebView(supportUrl: String)
    fun callSupport(supportPhone: String)
    fun openSupport()
    fun showHowItWorks()
    fun finish()
}
