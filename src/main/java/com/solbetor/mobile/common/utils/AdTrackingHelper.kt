package com.solbetor.mobile.common.utils

import android.content.Context
import com.solbetor.mobile.common.entities.responses.v3.WsMoatImpressionTracking
import unnamed.AnalyticsSource

/**
 * The list rows' ad viewability tracking (Moat: the station's list ads seen and impressed, with the ad's Moat
 * settings). Moat's SDK is neither in the tree nor served and no Moat settings are configured
 * (`DataManagerDelegate.getMoatTracking` answers none), so there is no tracker to hand them to: the calls do nothing here.
 * The ads' own impressions go to the ad tracker (`GbAdTracker`) from the ad rows.
 */
class AdTrackingHelper {
    companion object {
        @JvmStatic
        fun trackAdSeen(stationId: Int, source: AnalyticsSource) = Unit

        @JvmStatic
        fun trackStationAd(stationId: Int, source: AnalyticsSource) = Unit

        @JvmStatic
        fun trackImpression(context: Context, source: AnalyticsSource, tracking: WsMoatImpressionTracking, campaignId: Int,
                            internalName: String, stationId: Int) = Unit

        @JvmStatic
        fun trackMoatImpression(context: Context, source: AnalyticsSource, tracking: WsMoatImpressionTracking, campaignId: Int,
                                internalName: String, stationId: Int) = Unit
    }
}
