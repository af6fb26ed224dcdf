/*
 * Maps an impression to its list of tracking URLs for the flatMapIterable step in GbAdTracker's
 * third-party pipeline. The shared instance holds no state.
 */
package com.solbetor.mobile.ads.tracking

import io.reactivex.rxjava3.functions.Function

class ImpressionUrlExtractor : Function<GbAdTracker.WsListAdImpression, List<String>> {
    override fun apply(impression: GbAdTracker.WsListAdImpression): List<String> = impression.impressionUrls

    companion object {
        val instance = ImpressionUrlExtractor()
    }
}
