/*
 * The calls a presenter makes to fill the badge ad modal: a show and hide pair for each part, plus
 * opening the CTA link, tracking impressions and closing.
 */
package com.solbetor.mobile.ads.badgeads

/** The badge ad's modal as its presenter fills it. */
interface BadgeAdModalView {
    fun showTitle(modalTitle: String)
    fun hideTitle()
    fun showDescription(modalDescription: String)
    fun hideDescription()
    fun showLogo(logoUrl: String)
    fun hideLogo()
    fun showAdImage(adUrl: String)
    fun hideAdImage()
    fun showCallToAction(ctaText: String)
    fun hideCallToAction()
    fun openCtaUrl(ctaUrl: String)
    fun trackImpressions(adId: Int, impressionUrls: ArrayList<String>, adPosition: Int)
    fun finish()
}
