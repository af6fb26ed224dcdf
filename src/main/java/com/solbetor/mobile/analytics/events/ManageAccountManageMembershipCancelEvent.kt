/*
 * Defines an analytics event that forwards its fixed name and both sources to the detailed base
 * event and reports the pay program under PayProgram as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipCancelEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "ManageAccount_ManageMembership_Cancel_Opened"
        /**
         * SCREEN_NAME is EVENT_NAME without the _Opened suffix.
         */
        const val SCREEN_NAME = "ManageAccount_ManageMembership_Cancel"
    }
}
