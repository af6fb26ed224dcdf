/*
 * Defines an analytics event that forwards its fixed name and both sources to the detailed base
 * event and reports the pay program as its only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipCancelAreYouSureCancelMembershipClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        // The key is spelled PayProgram, with no underscore, unlike Loyalty_Program in the loyalty
        // events.
        map.put("PayProgram", payProgram)
        return map
    }

    companion object {
        const val EVENT_NAME = "ManageAccount_ManageMembership_Cancel__AreYouSure_CancelMembership_Clicked"
    }
}
