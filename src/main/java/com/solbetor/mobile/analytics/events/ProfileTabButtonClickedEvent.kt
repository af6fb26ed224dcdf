/*
 * Logs a click on the profile tab button. It adds whether a badge was shown at the time as its
 * single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ProfileTabButtonClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                                   val isBadgeShown: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Profile_Tab_Button_Clicked"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // The Boolean is rendered by the string template as "true" or "false".
            map["Is_Badge_Shown"] = "$isBadgeShown"
            return map
        }

}
