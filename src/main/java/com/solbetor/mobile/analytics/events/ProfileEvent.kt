/*
 * Records the opening of a profile screen. It adds one detail saying whether the profile is the
 * user's own, and defines SCREEN_NAME next to EVENT_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ProfileEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                   val isOwnProfile: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Profile_Opened"
        const val SCREEN_NAME = "Profile"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // isOwnProfile is already a String, so its text is sent exactly as the caller chose
            // it, not as a converted Boolean.
            map["Is_Own_Profile"] = isOwnProfile
            return map
        }

}
