package com.solbetor.mobile.ads.banners.views

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import unnamed.AdBannerModel
import unnamed.App

/** ads12: the banner factory's AdMob banner (precedence 2; an AdMob ad view among a banner's children): the model's unit in its size. */
class FilterSectionView(view: View?) : Banner(view) {
    override fun getBannerType() = BannerType.AD_MOB

    override fun createAdView(adBannerModel: AdBannerModel): View {
        val banner = AdView(App.get())
        banner.setAdUnitId(adBannerModel.ad?.adUnitId)
        banner.setAdSize(adBannerModel.adSize)
        banner.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adBannerModel.listener?.onAdReady()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                adBannerModel.listener?.onFailure()
            }
        })
        banner.loadAd(AdRequest.Builder().build())
        setView(banner)
        return banner
    }

    override fun pauseBanner() {
        (getView() as? AdView)?.pause()
    }

    override fun resumeBanner() {
        (getView() as? AdView)?.resume()
    }

    override fun destroyBanner() {
        (getView() as? AdView)?.destroy()
    }
}
