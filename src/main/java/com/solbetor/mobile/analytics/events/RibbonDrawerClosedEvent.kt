/*
 * An analytics event whose only detail is the filter type string under Filter_Type. The name and
 * both sources go to the DetailedAnalyticsEvent constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class RibbonDrawerClosedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val filterType: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String>? {
            val details = EventDetailsMap()
            // The string is stored unchanged, and because the property is non-null the key is
            // always present.
            details["Filter_Type"] = filterType
            return details
        }

    companion object {
        const val EVENT_NAME = "Ribbon_Drawer_Closed"
    }
}
