/*
 * The stitched ad row's view as AdPresenter drives it: the presenter first inflates one of seven
 * layouts, then binds its views, and only then asks which parts that layout holds before it shows
 * or hides each one. Colours come as hex strings, or as resources when the ad gives none, and a
 * tap opens a deep link or a web view.
 */
package com.solbetor.mobile.ads.stitched

import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.entities.StyledText
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import unnamed.AnalyticsSource

/** The stitched ad row's view contract (written from `StitchedAdRow`'s overrides), driven by [AdPresenter]. */
interface FilterSectionView {
    val analyticsSource: AnalyticsSource

    fun inflateStandardLayout()
    fun inflateCompactLayout()
    fun inflateCardLayout()
    fun inflateFeaturedLayout()
    fun inflateExpandedLayout()
    fun inflateMinimalLayout()
    fun inflateBannerLayout()
    fun bindViews()
    fun hideRow()

    /**
     * AdPresenter calls hasTitle, hasDescription and hasImage only after bindViews; when hasImage
     * is false, a valid image URL goes to showIcon instead.
     */
    fun hasTitle(): Boolean
    fun showTitle(styledText: StyledText)
    fun hideTitle()
    fun hasDescription(): Boolean
    fun showDescription(styledText: StyledText)
    fun hideDescription()
    fun hasImage(): Boolean
    fun showImage(imageUrl: String)
    fun hideImage()
    fun showIcon(url: String)
    fun hideIcon()

    fun setButtonText(text: String)
    fun showButton()
    fun hideButton()
    fun setButtonTextColor(hexColor: String)
    fun setButtonTextColorRes(colorRes: Int)
    fun setButtonHexColors(backgroundHexColor: String, borderHexColor: String?)
    fun setButtonColorRes(backgroundRes: Int, borderRes: Int)
    fun setRowBackgroundColor(hexColor: String?)
    fun setRowBackgroundColorRes(colorRes: Int)
    fun setContainerTint(hexColor: String?)
    fun setContainerTintRes(colorRes: Int)
    /**
     * AdPresenter reads the row's side margin through this for every layout that is not full
     * width.
     */
    fun getDimensionSize(dimensionRes: Int): Int

    fun openDeepLink(url: String, deepLinkDelegate: DeepLinkDelegate)
    fun openWebView(url: String)
    fun trackStationAd(stationId: Int)
    fun trackMoatImpression(moatImpressionTracking: WsMoatImpressionTracking, campaignId: Int, internalName: String, stationId: Int)
}
