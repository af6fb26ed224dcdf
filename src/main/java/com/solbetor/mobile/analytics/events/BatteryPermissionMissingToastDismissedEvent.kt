/*
 * Records that the missing battery permission toast was dismissed, adding no details beyond the
 * event name and sources passed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class BatteryPermissionMissingToastDismissedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Battery_Permission_Missing_Toast_Dismissed"
    }
}
