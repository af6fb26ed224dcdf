/*
 * An analytics event with three details: banner type, banner index and the incentives flag. The
 * constant name and both sources are passed to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RootBannerSeenEvent(analyticsSource: AnalyticsSource, uiSource: String?, val rootBannerType: String, val rootBannerIndex: Int, val rootProfileIncentivesEnabled: Boolean) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * All three keys are always written, so an index of 0 is sent as "0" and a true flag as
     * "true".
     */
    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            details["Root_Banner_Type"] = rootBannerType
            details["Root_Banner_Index"] = rootBannerIndex.toString()
            details["Root_Profile_Incentives_Enabled"] = rootProfileIncentivesEnabled.toString()
            return details
        }

    companion object {
        const val EVENT_NAME = "Root_Banner_Seen"
    }
}
