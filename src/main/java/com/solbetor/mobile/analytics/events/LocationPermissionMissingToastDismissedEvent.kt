/*
 * Analytics event without details, logged when the toast about missing location permission is
 * dismissed.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class LocationPermissionMissingToastDismissedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Location_Permission_Missing_Toast_Dismissed"
    }
}
