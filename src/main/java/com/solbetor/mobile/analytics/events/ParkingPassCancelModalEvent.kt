/*
 * Names the analytics event for the parking pass cancel modal opening and exposes the modal's
 * screen name as a constant.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingPassCancelModalEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Pass_Cancel_Modal_Opened"
        const val SCREEN_NAME = "Parking_Pass_Cancel_Modal"
    }
}
