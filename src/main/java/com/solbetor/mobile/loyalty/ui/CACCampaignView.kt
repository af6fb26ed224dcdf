package com.solbetor.mobile.loyalty.ui

/** The campaign screen as its presenter drives it. */
interface CACCampaignView {
    fun finish()
    fun loadUrl(url: String)
    fun openLogin()
    fun openExternalUrl(url: String)
}
