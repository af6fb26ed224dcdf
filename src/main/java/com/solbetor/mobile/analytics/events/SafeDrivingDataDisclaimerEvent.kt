/*
 * Analytics event passing EVENT_NAME and both sources to DetailedAnalyticsEvent, with one detail
 * recording whether isOpenedFromFeatureApi was set.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SafeDrivingDataDisclaimerEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val isOpenedFromFeatureApi: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // Written as "true" or "false", as every details value is a string.
            put("Is_Opened_From_Feature_Api", isOpenedFromFeatureApi.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Safe_Driving_Data_Disclaimer_Opened"
        const val SCREEN_NAME = "Safe_Driving_Data_Disclaimer"
    }
}
