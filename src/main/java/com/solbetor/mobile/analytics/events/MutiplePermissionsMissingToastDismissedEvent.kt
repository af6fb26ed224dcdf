/*
 * Records that the toast about several missing permissions was dismissed; it carries only the
 * event name and the source arguments.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class MutiplePermissionsMissingToastDismissedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Mutiple_Permissions_Missing_Toast_Dismissed"
    }
}
