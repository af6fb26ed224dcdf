/*
 * Marks a tap on the profile drawer image, carrying only EVENT_NAME and the two sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ProfileDrawerImageTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Profile_Drawer_Image_Tapped"
    }

}
