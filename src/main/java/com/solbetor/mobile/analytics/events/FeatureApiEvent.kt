/*
 * Builds an event whose name is joined at construction from the EVENT_NAME prefix and featureName,
 * so "Search" gives "FeatureApi_Search". Its details merge the variant with pairs supplied by the
 * caller.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FeatureApiEvent(analyticsSource: AnalyticsSource, uiSource: String?, featureName: String,
                      val featureVariant: String,
                      val keyValuePairs: Map<String, String>)
    : DetailedAnalyticsEvent(EVENT_NAME + featureName, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "FeatureApi_"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map: MutableMap<String, String> = EventDetailsMap()
            map["Feature_Variant"] = featureVariant
            // Runs after the variant is set, so a Feature_Variant key in keyValuePairs replaces
            // featureVariant; an empty map adds nothing.
            map.putAll(keyValuePairs)
            return map
        }
}
