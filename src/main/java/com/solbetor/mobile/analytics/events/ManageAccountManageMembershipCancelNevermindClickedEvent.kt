/*
 * Names an event by EVENT_NAME and reports payProgram as its only detail, under the key
 * PayProgram.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipCancelNevermindClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String
) : DetailedAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    /**
     * Builds a new map on each call, and payProgram is non-null, so the value is never null though
     * the type allows it.
     */
    override fun getDetailsMap(): MutableMap<String, String?> {
        return EventDetailsMap<String, String?>().apply {
            put("PayProgram", payProgram)
        }
    }

    companion object {
        const val EVENT_NAME: String = "ManageAccount_ManageMembership_Cancel_Nevermind_Clicked"
    }
}
