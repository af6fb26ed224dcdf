/*
 * Records a change of map style, carrying the chosen style string as its single detail under the
 * key Map_Style.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Event for when map style is changed
 */
class MapStyleChangedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val mapStyle: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    /**
     * A new details map is built on each call, so callers never share one map between calls.
     */
    override fun getDetailsMap(): Map<String, String> {
        val details = EventDetailsMap<String, String>()
        details["Map_Style"] = mapStyle
        return details
    }

    companion object {

        const val EVENT_NAME = "Map_Style_Changed"
    }
}
