/*
 * Marks the opening of the opt-out win-back screen as a detailed analytics event. Its single
 * property is the opt-out variant, which getDetailsMap puts into a new map on each call.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesOptOutWinBackEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val drivesOptOutVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Drives_OptOut_WinBack_Opened"
        /**
         * This screen label differs from EVENT_NAME, which adds _Opened to this text, although
         * neither constant refers to the other.
         */
        const val SCREEN_NAME = "Drives_OptOut_WinBack"
    }

    override fun getDetailsMap(): Map<String, String> {
            val properties = EventDetailsMap<String, String>()
            properties["Drives_Opt_Out_Variant"] = drivesOptOutVariant

            return properties
        }
}
