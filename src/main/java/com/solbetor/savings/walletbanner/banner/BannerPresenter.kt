package com.solbetor.savings.walletbanner.banner

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

/**
 * A wallet banner's card from the banner: the default background first, then the banner's colours or gradient; the close
 * button for a banner the member may hide; a promotion's graphic at the top (opening the banner's tap url); a tap on the
 * card opening its tap url when it has one.
 */
class BannerPresenter(private val view: WalletBannerContract) {
    fun bind(banner: MobileOrchestrationApi.WalletBanner) {
        view.resetBackground()
        view.setBackgroundColor(banner.backgroundColor)
        view.setBackgroundGradient(banner.backgroundGradient)
        view.setForegroundColor2(banner.foregroundColor)
        view.setCloseButtonVisible(banner.hidable == true)
        if (banner.style == MobileOrchestrationApi.WalletBannerStyle.PROMO) {
            view.showTopImage(banner.tapUrl)
        } else {
            view.hideTopImage()
        }
        banner.tapUrl?.let(view::setCardClickUrl)
    }
}
