package com.solbetor.ui.messages.challengeandpricerewards.largedialog

import unnamed.AnalyticsSource

/** The full-screen dialog as its presenter drives it (written from the screen's overrides). */
interface PriceReportView {
    val analyticsSource: AnalyticsSource
    fun hideAllViews()
    fun showHeader(header: String)
    fun showTitle(title: String)
    fun hideTitle()
    fun showImage(imageUrl: String)
    fun showDescription(description: String)
    fun showButtonText(text: String)
    fun openDeepLink(deepLinkUrl: String)
    fun close()
}
