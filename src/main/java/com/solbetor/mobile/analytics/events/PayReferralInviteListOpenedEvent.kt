/*
 * Defines an analytics event whose name is EVENT_NAME and whose details hold only the pay program.
 * Source and nullable UI source are passed unchanged to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayReferralInviteListOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Returns a freshly built map containing just the PayProgram entry.
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Referral_Invite_List_Opened"
    }
}
