/*
 * Defines an analytics event that forwards its fixed name and both sources to the detailed base
 * event and reports the pay program under PayProgram.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipCancelAreYouSureEvent(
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
        const val EVENT_NAME = "ManageAccount_ManageMembership_Cancel_AreYouSure_Opened"
        /**
         * SCREEN_NAME is EVENT_NAME with the trailing _Opened dropped.
         */
        const val SCREEN_NAME = "ManageAccount_ManageMembership_Cancel_AreYouSure"
    }
}
