package com.solbetor.mobile.ads.banners.views

import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import unnamed.AdBannerModel

/** What the AdMob and Ad Manager banners share: the model's listener hears whether an ad came; pause, resume and destroy act on the ad view. */
abstract class AdViewBanner(view: View?) : Banner(view) {
    protected fun BaseAdView.listenFor(adBannerModel: AdBannerModel) {
        setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                adBannerModel.listener?.onAdReady()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                adBannerModel.listener?.onFailure()
            }
        })
    }

    override fun pauseBanner() {
        (getView() as? BaseAdView)?.pause()
    }

    override fun resumeBanner() {
        (getView() as? BaseAdView)?.resume()
    }

    override fun destroyBanner() {
        (getView() as? BaseAdView)?.destroy()
    }
}
