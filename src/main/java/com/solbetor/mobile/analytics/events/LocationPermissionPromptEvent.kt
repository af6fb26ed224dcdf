/*
 * Records the answer to the location permission prompt, together with the feature variant under
 * which the prompt appeared, as two detail entries.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class LocationPermissionPromptEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val featureVariant: String,
    val locationPermissionResponse: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Location_Permission_Prompt"
    }

    /**
     * Both strings are placed as given, under Feature_Variant and Location_Permission_Response, in
     * a new map on each call.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String, String>().apply {
            put("Feature_Variant", featureVariant)
            put("Location_Permission_Response", locationPermissionResponse)
        }
    }
}
