package com.solbetor.mobile.ads.floating

/**
 * The three floating ad slots as [FloatingAdContainerPresenter] drives them (written from [FloatingAdContainerView]'s
 * members): the top slot holds the home's ad, the middle one the station list's, the bottom one the map's.
 */
interface FloatingAdContainerContract {
    fun showHomeBanner()
    fun showFindGasBanner()
    fun showMapBanner()
    fun showTopBanner()
    fun showMiddleBanner()
    fun showBottomBanner()
    fun refreshTopBanner()
    fun refreshMiddleBanner()
    fun refreshBottomBanner()
    fun releaseBottomAd()
}
