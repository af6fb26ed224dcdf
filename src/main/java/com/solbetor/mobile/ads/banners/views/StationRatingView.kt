package com.solbetor.mobile.ads.banners.views

import android.view.View
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import unnamed.AdBannerModel
import unnamed.App

/**
 * the banner factory's Ad Manager (DFP) banner (precedence 1; an ad view of Ad Manager among a banner's children):
 * made from a model (its unit, the sizes of its banner types, else its size) and loaded at once or after the model's
 * delay; the model's listener hears whether an ad came. Location and the model's pairs go as custom targeting.
 */
class StationRatingView(view: View?) : AdViewBanner(view) {
    override fun getBannerType() = BannerType.DFP

    override fun createAdView(adBannerModel: AdBannerModel): View {
        val banner = AdManagerAdView(App.get())
        banner.setAdUnitId(adBannerModel.ad?.adUnitId)
        val sizes = adBannerModel.adBannerTypes.map { getAdSize(it) }.ifEmpty { listOf(adBannerModel.adSize) }
        banner.setAdSizes(*sizes.toTypedArray())
        banner.listenFor(adBannerModel)
        val request = AdManagerAdRequest.Builder()
        adBannerModel.customTargeting.forEach { (key, value) -> request.addCustomTargeting(key, value) }
        adBannerModel.location?.let { request.addCustomTargeting("lat", it.latitude.toString()).addCustomTargeting("lng", it.longitude.toString()) }
        // A request asked with a delay (a floating ad leaving the start screen) goes out after it.
        if (adBannerModel.delayInMillis > 0) banner.postDelayed({ banner.loadAd(request.build()) }, adBannerModel.delayInMillis)
        else banner.loadAd(request.build())
        setView(banner)
        return banner
    }
}
