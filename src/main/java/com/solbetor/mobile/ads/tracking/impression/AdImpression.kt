package com.solbetor.mobile.ads.tracking.impression

/** One list ad seen: when (UTC), beside which station, and which ad. */
data class AdImpression(val date: String, val stationId: Int, val adId: Int)
