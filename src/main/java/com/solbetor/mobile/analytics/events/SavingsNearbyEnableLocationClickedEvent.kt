/*
 * Detail-free analytics event that passes EVENT_NAME and both sources to BaseAnalyticsEvent and
 * overrides nothing.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SavingsNearbyEnableLocationClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Savings_Nearby_EnableLocation_Clicked"
    }
}
