package com.solbetor.mobile.ads.floating

import unnamed.AdBannerModel

/** The floating ad's slot as its presenter drives it (written from [FloatingAdView]'s members). */
interface FloatingAdContract {
    fun showAdView()
    fun hideAdView()
    fun clearAdViews()
    fun bindAdModel(adBannerModel: AdBannerModel, shouldStartGone: Boolean)
    fun isConnected(): Boolean
    fun attachAdView()
    fun isLandscape(): Boolean
}
