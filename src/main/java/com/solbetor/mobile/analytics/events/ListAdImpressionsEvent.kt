/*
 * Records ad impressions in a list as a detailed event whose entries are whatever key-value pairs
 * the caller supplies.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class ListAdImpressionsEvent(analyticsSource: AnalyticsSource,
                             uiSource: String?,
                             val keyValuePairs: Map<String, String>) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "List_Ad_Impressions"
    }

    /**
     * Unlike the fixed-key events, all keys here come from keyValuePairs; each call fills a new
     * EventDetailsMap through putAll.
     */
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.putAll(keyValuePairs)
        return map
    }
}
