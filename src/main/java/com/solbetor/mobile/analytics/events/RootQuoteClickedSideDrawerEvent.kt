/*
 * Defines an analytics event that passes EVENT_NAME and both sources to DetailedAnalyticsEvent and
 * adds the incentives flag as its single detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RootQuoteClickedSideDrawerEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val rootProfileIncentivesEnabled: Boolean
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            // Stored as "true" or "false" because the details map holds only strings.
            put("Root_Profile_Incentives_Enabled", rootProfileIncentivesEnabled.toString())
        }
    }

    companion object {
        const val EVENT_NAME = "Root_Quote_Clicked_Side_Drawer_Opened"
        const val SCREEN_NAME = "Root_Quote_Clicked_Side_Drawer"
    }
}
