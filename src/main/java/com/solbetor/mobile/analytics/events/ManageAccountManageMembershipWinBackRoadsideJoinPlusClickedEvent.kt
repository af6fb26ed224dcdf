/*
 * Records a click event that carries one detail, the pay program string; the constructor passes
 * EVENT_NAME and both source arguments up to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ManageAccountManageMembershipWinBackRoadsideJoinPlusClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val payProgram: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        // PayProgram is the only key, and its value is stored exactly as the caller passed it,
        // even when that is empty.
        map["PayProgram"] = payProgram
        return map
    }

    companion object {

        const val EVENT_NAME = "ManageAccount_ManageMembership_WinBackRoadside_JoinPlus_Clicked"
    }
}
