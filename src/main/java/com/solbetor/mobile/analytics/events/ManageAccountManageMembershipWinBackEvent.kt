/*
 * Names an event by EVENT_NAME and reports payProgram as its only detail, keyed PayProgram.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipWinBackEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    /**
     * Returns a new map on every call, holding one non-null value.
     */
    override fun getDetailsMap(): MutableMap<String, String?> {
        return EventDetailsMap<String, String?>().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        /**
         * EVENT_NAME is this string plus _Opened, and only EVENT_NAME reaches the superclass.
         */
        const val SCREEN_NAME: String = "ManageAccount_ManageMembership_WinBack"
        const val EVENT_NAME: String = "ManageAccount_ManageMembership_WinBack_Opened"
    }
}
