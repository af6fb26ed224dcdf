package com.solbetor.mobile.savings.components.highlight

import io.solbetor.webservices.model.WalletBanner

/** The savings tab's highlights: the wallet's banners, or its loading or failure. */
interface HighlightSectionDelegate {
    fun reset()
    fun showLoading()
    fun showError()
    fun addBanner(banner: WalletBanner)
}
