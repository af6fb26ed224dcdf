package com.solbetor.mobile.common.di

/** Takes ads' third-party impressions (the URLs to call when an ad was seen) and holds them while a screen is away. */
interface ImpressionTracker {
    fun addAd(adId: Int, impressionUrls: List<String>, position: Int, impressionType: ImpressionType)

    fun onResume()
}
