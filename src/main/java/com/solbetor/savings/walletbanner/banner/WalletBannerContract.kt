/*
 * Declares the calls that style a wallet banner's card: the background reset, colour and gradient,
 * the foreground colour, the close button, the top and bottom images and the card's tap url.
 */
package com.solbetor.savings.walletbanner.banner

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

/** What the banner presenter sets on a wallet banner's card. */
interface WalletBannerContract {
    fun hideTopImage()
    fun showTopImage(url: String?)
    fun showBottomImage(url: String?)
    fun setBackgroundColor(backgroundColor: String?)
    /**
     * Takes a non-null url, so callers holding an optional url skip the call.
     */
    fun setCardClickUrl(url: String)
    fun setCloseButtonVisible(shouldShowCloseButton: Boolean)
    fun setForegroundColor2(foregroundColor: String?)
    fun setBackgroundGradient(backgroundGradient: MobileOrchestrationApi.WalletBannerBackgroundGradient?)
    fun resetBackground()
}
