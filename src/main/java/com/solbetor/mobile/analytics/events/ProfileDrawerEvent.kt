/*
 * Marks the opening of the profile drawer with no extra details. It also defines a SCREEN_NAME
 * label next to EVENT_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ProfileDrawerEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Profile_Drawer_Opened"
        const val SCREEN_NAME = "Profile_Drawer"
    }

}
