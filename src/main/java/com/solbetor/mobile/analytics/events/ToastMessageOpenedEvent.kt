/*
 * Reports that a toast message was shown, as a detailed event whose only detail is the toast type
 * the caller passes in.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user views a toast message
 */
class ToastMessageOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val toastMessageType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Toast_Message_Opened"
    }

    /**
     * Builds a new single-entry map on each call, keyed Toast_Message_Type, the same key the
     * call-to-action event uses.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Toast_Message_Type", toastMessageType)
        }
    }
}
