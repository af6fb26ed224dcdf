/*
 * An analytics event with three details: banner type, banner index and whether profile incentives
 * are enabled. The constant name and both sources go to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RootBannerCTAClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val rootBannerType: String, val rootBannerIndex: Int, val rootProfileIncentivesEnabled: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * The type is copied as is, while the index and flag are turned into text, so index 2 with the
     * flag off gives "2" and "false".
     */
    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            details["Root_Banner_Type"] = rootBannerType
            details["Root_Banner_Index"] = rootBannerIndex.toString()
            details["Root_Profile_Incentives_Enabled"] = rootProfileIncentivesEnabled.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Root_Banner_CTA_Clicked"
    }
}
