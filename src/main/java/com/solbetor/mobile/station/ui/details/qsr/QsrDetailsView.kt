package com.solbetor.mobile.station.ui.details.qsr

/** The restaurant details screen as its presenter ([QSRDetailsPresenter]) drives it. */
interface QsrDetailsView {
    /** The restaurant's name (the screen's own title). */
    fun setTitle(title: CharSequence?)

    fun setLocationText(text: String?)

    /** The restaurant has no link: its link action goes. */
    fun showUnavailableLink()

    fun setWebsiteText(linkText: String?)

    fun setDownloadText(linkText: String?)

    fun setSecondaryCtaLabel(label: String?)

    fun expandBottomSheet(shouldAnimate: Boolean)

    fun collapseBottomSheet(shouldAnimate: Boolean)

    fun finish()
}
