package com.solbetor.mobile.loyalty.kouponmedia

/** What the MillerCoors offer page's screen does for its presenter. */
interface MillerCoorsView {
    fun loadUrl(url: String)
    fun setupWebView()
    fun hideWebProgress()
    fun hideCardView()
    fun removeSaveButton()
    fun requestCameraPermission()
    fun openLogin()
    fun finish()
}
