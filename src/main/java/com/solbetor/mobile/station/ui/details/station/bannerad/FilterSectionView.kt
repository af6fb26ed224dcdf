package com.solbetor.mobile.station.ui.details.station.bannerad

import com.solbetor.mobile.common.entities.Ad
import unnamed.EventDetailsMap

/** The details screen's banner as the view offers it (written from the view; the presenter names it DetailsBannerAdDelegate). */
interface FilterSectionView {
    fun loadAd(ad: Ad, customTargeting: EventDetailsMap<String, String>)
    fun attachAdView()
    fun showAdView()
    fun hideAdView()
    fun showAdContainer()
    fun hideAdContainer()
    fun clearAdContainer()
    fun showPlaceholder()
    fun pauseAd()
    fun resumeAd()
    fun destroyAd()
}

typealias DetailsBannerAdDelegate = FilterSectionView
