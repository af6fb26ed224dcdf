/*
 * An analytics event whose one detail is whether the user is new. The constant name and both
 * sources go to the DetailedAnalyticsEvent constructor, and a SCREEN_NAME constant is also
 * declared.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RootIntroModalEvent(analyticsSource: AnalyticsSource, uiSource: String?, val isNewRootUser: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Root_Intro_Modal_Opened"
        const val SCREEN_NAME = "Root_Intro_Modal"
    }

    /**
     * The flag becomes "true" or "false" under Is_New_Root_User, and a new map is built on every
     * call.
     */
    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            details["Is_New_Root_User"] = isNewRootUser.toString()
            return details
        }
}
