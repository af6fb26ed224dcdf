/*
 * Records that the car profile was opened, with the vehicle count and premium membership as string
 * details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CarProfileEvent(analyticsSource: AnalyticsSource, uiSource: String?, val numberOfVehicles: Int, val isPremiumMember: Boolean) :
    DetailedAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Car_Profile_Opened"
        const val SCREEN_NAME = "Car_Profile"
    }

    /**
     * IsPremiumMember uses Boolean.toString, so its value is "true" or "false"; Number_Of_Vehicles
     * becomes decimal text, so 2 becomes "2".
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("Number_Of_Vehicles", numberOfVehicles.toString())
            put("IsPremiumMember", isPremiumMember.toString())
        }
    }
}
