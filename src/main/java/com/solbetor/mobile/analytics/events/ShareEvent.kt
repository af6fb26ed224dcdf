/*
 * Analytics event whose one detail is the share type, sent with the fixed name and sources passed
 * to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ShareEvent(analyticsSource: AnalyticsSource,
                 uiSource: String?,
                 val shareType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Share"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The share type is put, as given, under the short key Type.
            put("Type", shareType)
        }
}
