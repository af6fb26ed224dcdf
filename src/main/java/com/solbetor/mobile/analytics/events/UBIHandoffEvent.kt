/*
 * Marks opening of the UBI handoff screen, exposing both the event name and the screen name
 * UBI_Handoff as constants.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class UBIHandoffEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        const val EVENT_NAME = "UBI_Handoff_Opened"
        const val SCREEN_NAME = "UBI_Handoff"
    }
}
