/*
 * Defines an analytics event that forwards its fixed name and both sources to the detailed base
 * event and reports two details, the pay program and the reason given for cancelling.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipCancelCancelMembershipReasonEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val reasonToCancel: String
) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Puts two entries under distinct keys, PayProgram and Reason_To_Cancel, both taken
        // unchanged from the constructor.
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        map.put("Reason_To_Cancel", reasonToCancel)
        return map
    }

    companion object {
        const val EVENT_NAME = "ManageAccount_ManageMembership_Cancel_CancelMembership_Reason"
    }
}
