/*
 * Defines an analytics event that passes its fixed name and both sources to the detailed base
 * event and reports the pay program, keyed PayProgram, in a map built anew on each call.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipCancelCancelMembershipClickedEvent(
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
        const val EVENT_NAME = "ManageAccount_ManageMembership_Cancel_CancelMembership_Clicked"
    }
}
