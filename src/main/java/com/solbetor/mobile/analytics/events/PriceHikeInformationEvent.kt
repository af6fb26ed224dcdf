/*
 * Describes the price hike information analytics event, which adds no details and relies entirely
 * on BaseAnalyticsEvent with EVENT_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PriceHikeInformationEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Hike_Information_Opened"
        const val SCREEN_NAME = "Price_Hike_Information"
    }
}
