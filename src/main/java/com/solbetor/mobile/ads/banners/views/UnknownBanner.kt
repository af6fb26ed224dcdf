package com.solbetor.mobile.ads.banners.views

import android.view.View
import unnamed.AdBannerModel
import unnamed.App

/**
 * a banner of no network the app has (any other precedence; a view that is no ad): it shows nothing and tells
 * the model's listener that no ad came; pausing, resuming and destroying it do nothing.
 */
open class UnknownBanner(view: View?) : Banner(view) {
    override fun getBannerType() = BannerType.UNKNOWN

    override fun createAdView(adBannerModel: AdBannerModel): View {
        adBannerModel.listener?.onFailure()
        return View(App.get()).also { setView(it) }
    }

    override fun pauseBanner() = Unit

    override fun resumeBanner() = Unit

    override fun destroyBanner() = Unit
}
