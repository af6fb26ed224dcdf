/*
 * Records a click on the join-now button as a detailed analytics event, with the
 * unregistered-message type as its only detail entry.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class JoinNowButtonClickedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val drivesUnregisteredMessageType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Join_Now_Button_Clicked"
    }

    /**
     * A new EventDetailsMap is built on each call, so the entry always reflects
     * drivesUnregisteredMessageType as set at construction.
     */
    override fun getDetailsMap(): MutableMap<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Drives_Unregistered_Message_Type", drivesUnregisteredMessageType)
        }
    }
}
