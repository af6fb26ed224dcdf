/*
 * Analytics event for adding a vehicle; it extends DetailedAnalyticsEvent so the vehicle facts
 * from the constructor are reported as seven string details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CarVehicleAddedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val year: Int,
    val make: String,
    val model: String,
    val hasVIN: Boolean,
    val hasPhoto: Boolean,
    val initializationReference: String,
    val manuallyEntered: String
) : DetailedAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Car_Vehicle_Added"
    }

    /**
     * Builds the details under fixed keys. Int and Boolean fields become text, so year 2015 gives
     * "2015" and hasVIN true gives "true", while the String fields go in as given.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Year", year.toString())
            put("Make", make)
            put("Model", model)
            put("Has_VIN", hasVIN.toString())
            put("Has_Photo", hasPhoto.toString())
            put("Initialization_Reference", initializationReference)
            put("Manually_Entered", manuallyEntered)
        }
    }
}
