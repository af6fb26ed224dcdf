/*
 * Lets the bridge drive its host view: start the web view with a token, run scripts, open URLs,
 * toggle progress and navigate to offers.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

import com.google.android.gms.maps.model.LatLng

interface BridgedWebDelegate {
    val bridgeCallback: BridgeCallback?
    val hostname: String
    fun startWebView(shouldEnableDebug: Boolean, accessToken: String)
    fun evaluateJavascript(script: String?)
    fun openBrowser(url: String?)
    @Suppress("unused")
    fun showProgress()
    fun hideProgress()
    fun navigateToOfferLocation(endLatLng: LatLng)
}
