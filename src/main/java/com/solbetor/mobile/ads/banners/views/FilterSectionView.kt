package com.solbetor.mobile.ads.banners.views

import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import unnamed.AdBannerModel
import unnamed.App

/** The banner factory's AdMob banner (precedence 2; an AdMob ad view among a banner's children): the model's unit in its size. */
class FilterSectionView(view: View?) : AdViewBanner(view) {
    override fun getBannerType() = BannerType.AD_MOB

    override fun createAdView(adBannerModel: AdBannerModel): View {
        val banner = AdView(App.get())
        banner.setAdUnitId(adBannerModel.ad?.adUnitId)
        banner.setAdSize(adBannerModel.adSize)
        banner.listenFor(adBannerModel)
        banner.loadAd(AdRequest.Builder().build())
        setView(banner)
        return banner
    }
}
