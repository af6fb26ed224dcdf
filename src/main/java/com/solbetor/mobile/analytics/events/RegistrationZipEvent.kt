/*
 * An analytics event whose single detail, under "Type", is the signup type string. The name and
 * sources go to the DetailedAnalyticsEvent constructor, and a SCREEN_NAME constant sits beside the
 * name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RegistrationZipEvent(analyticsSource: AnalyticsSource, uiSource: String?, val signupType: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            // The value is stored as given, with no conversion, because signupType is already a
            // non-null String.
            details["Type"] = signupType
            return details
        }

    companion object {
        const val EVENT_NAME = "Registration_Zip_Opened"
        const val SCREEN_NAME = "Registration_Zip"
    }
}
