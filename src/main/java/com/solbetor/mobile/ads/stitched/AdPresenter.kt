package com.solbetor.mobile.ads.stitched

import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.analytics.events.StitchedAdClickedEvent
import com.solbetor.mobile.analytics.events.StitchedAdViewedEvent
import com.solbetor.mobile.common.di.DeepLinkDelegate
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.stitchedads.StitchedAd
import com.solbetor.mobile.common.entities.stitchedads.StitchedAdContent
import com.solbetor.mobile.common.entities.stitchedads.StitchedAdStation
import com.solbetor.mobile.common.managers.LocationManager2
import unnamed.AnalyticsDelegate
import unnamed.R
import unnamed.TrackingPixelHelper

/**
 * The stitched ad row's presenter (written from `StitchedAdRow`'s calls, as the older `StationListStitchedAdRow`
 * does the job): the station's ad in the layout its content names (an unlisted name: the standard one), its title,
 * description, image (a layout without the image view shows it as its icon) and button with their colours; the ad's
 * impression once a station (its viewed event, its impression pixels, the ad event 101); a tap logs the clicked event
 * and the ad event 102 and opens the station's link: in the app or the browser (UrlOrDeepLink) or the web view (WebView).
 */
class AdPresenter(
    private val view: FilterSectionView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val deepLinkDelegate: DeepLinkDelegate,
    private val locationManager: LocationManager2
) {
    private var station: Station? = null
    private var ad: StitchedAd? = null

    /** A station without an ad, or with one of no content or the "Unknown" layout, hides the row. */
    fun setStation(station: Station) {
        val ad = station.stitchedAd
        val content = ad?.content
        if (ad == null || content == null || !ad.isValid()) {
            view.hideRow()
            return
        }
        this.station = station
        this.ad = ad
        when (content.layout) {
            StitchedAdContent.LOGO_LEFT_TITLE_BOTTOM_DESC_TOP -> view.inflateCompactLayout()
            StitchedAdContent.LOGO_RIGHT_TITLE_TOP_DESC_BOTTOM -> view.inflateCardLayout()
            StitchedAdContent.LOGO_RIGHT_TITLE_TOP_DESC_BOTTOM_TEXT_CENTERED -> view.inflateFeaturedLayout()
            StitchedAdContent.FULL_WIDTH_LOGO_LEFT -> view.inflateExpandedLayout()
            StitchedAdContent.FULL_WIDTH_NO_LOGO, StitchedAdContent.CENTERED_TITLE -> view.inflateMinimalLayout()
            StitchedAdContent.BANNER_IMAGE -> view.inflateBannerLayout()
            else -> view.inflateStandardLayout()
        }
        view.bindViews()
        if (view.hasTitle() && ad.isTitleValid()) view.showTitle(content.title!!) else view.hideTitle()
        if (view.hasDescription() && ad.isDescriptionValid()) view.showDescription(content.description!!) else view.hideDescription()
        if (view.hasImage() && ad.isImageUrlValid()) view.showImage(content.imageUrl!!) else view.hideImage()
        if (!view.hasImage() && ad.isImageUrlValid()) view.showIcon(content.imageUrl!!) else view.hideIcon()
        view.setRowBackgroundColor(content.backgroundColor)
        view.setContainerTint(content.borderColor)
        val button = content.button
        if (button == null || button.text.isNullOrBlank()) {
            view.hideButton()
            return
        }
        view.setButtonText(button.text)
        if (button.textColor.isNullOrBlank()) view.setButtonTextColorRes(R.color.white) else view.setButtonTextColor(button.textColor)
        if (button.backgroundColor.isNullOrBlank()) view.setButtonColorRes(R.color.colorPrimary, R.color.colorPrimary)
        else view.setButtonHexColors(button.backgroundColor, button.borderColor.takeUnless { it.isNullOrBlank() })
        view.showButton()
    }

    /** The full-width layouts span the row; the others keep the row's side margin. */
    fun calculateSideMargin(): Int = when (ad?.content?.layout) {
        StitchedAdContent.FULL_WIDTH_LOGO_LEFT, StitchedAdContent.FULL_WIDTH_NO_LOGO, StitchedAdContent.BANNER_IMAGE -> 0
        else -> view.getDimensionSize(R.dimen.stitched_ad_side_margin)
    }

    /** The ad's impression, once a station: a row bound again or scrolled back into view does not repeat it. */
    fun onViewAttached() {
        val station = station ?: return
        val ad = ad ?: return
        val stationId = station.station.id
        if (ad.hasBeenSeenOnStation(stationId)) return
        ad.seenOnStation(stationId)
        analyticsDelegate.logEvent(StitchedAdViewedEvent(view.analyticsSource, null, stationId, ad.viewedAnalyticsEvent?.keyValuePairs.orEmpty()))
        ad.impressionPixelUrls.orEmpty().forEach(TrackingPixelHelper::fire)
        locationManager.lastLocation?.let { GbAdTracker.INSTANCE.addAd(STITCHED_AD_IMPRESSION, ad.id, stationId, it) }
        view.trackStationAd(stationId)
    }

    /** Only the ad's entries for this station act; a click type other than the two does nothing. */
    fun onAdClick() {
        val station = station ?: return
        val ad = ad ?: return
        val stationId = station.station.id
        locationManager.lastLocation?.let { GbAdTracker.INSTANCE.addAd(STITCHED_AD_CLICK, ad.id, stationId, it) }
        analyticsDelegate.logEvent(StitchedAdClickedEvent(view.analyticsSource, null, stationId, ad.clickedAnalyticsEvent?.keyValuePairs.orEmpty()))
        ad.stations.orEmpty().filter { it.stationId == stationId }.forEach {
            when (it.clickUrlType) {
                StitchedAdStation.ClickUrlTypes.URLORDEEPLINK -> view.openDeepLink(it.clickUrl, deepLinkDelegate)
                StitchedAdStation.ClickUrlTypes.WEBVIEW -> view.openWebView(it.clickUrl)
            }
        }
    }

    private companion object {
        /** The first-party ad events of a stitched ad (the tracker sends them at once). */
        const val STITCHED_AD_IMPRESSION = 101
        const val STITCHED_AD_CLICK = 102
    }
}
