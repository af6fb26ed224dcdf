/*
 * Builds an event for seeing a drives unregistered message, where the message type string tells
 * kinds of message apart under a single EVENT_NAME.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class DrivesUnregisteredMessageSeenEvent(analyticsSource: AnalyticsSource, uiSource: String?,
                                         val drivesUnregisteredMessageType: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Unregistered_Message_Seen"
    }

    /**
     * Returns a new one-entry map keyed Drives_Unregistered_Message_Type holding the type as
     * given.
     */
    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Drives_Unregistered_Message_Type"] = drivesUnregisteredMessageType
            return map
        }
}
