package com.solbetor.mobile.common

/** What a banner tells its presenter: an ad is ready to show, or none came. */
interface AdListener {
    fun onAdReady()
    fun onFailure()
}
