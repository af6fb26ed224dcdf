/*
 * Records a recall check for a new vehicle, with its year, make, model and recall count as string
 * details of a detailed analytics event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CarNewVehicleRecallsCheckedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val year: Int,
        val make: String,
        val model: String,
        val numberOfRecalls: Int
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Car_New_Vehicle_Recalls_Checked"
    }

    /**
     * Year and Number_Of_Recalls are converted with toString, so 2019 and 0 become "2019" and "0";
     * make and model are put in as given.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Year", year.toString())
            put("Make", make)
            put("Model", model)
            put("Number_Of_Recalls", numberOfRecalls.toString())
        }
    }
}
