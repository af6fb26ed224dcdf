/*
 * Reports a tap on a toast message's call to action, recording which deep link it pointed to and
 * what kind of toast showed it.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user clicks a Call To Action within a toast message
 */
class ToastMessageCallToActionClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val deepLinkURL: String, val toastMessageType: String)
    : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Toast_Message_Call_To_Action_Clicked"
    }

    /**
     * Builds a new two-entry map on each call, one entry per constructor string.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            // The deep link URL is stored exactly as passed, with no parsing or checking.
            put("Deep_Link_URL", deepLinkURL)
            put("Toast_Message_Type", toastMessageType)
        }
    }
}
