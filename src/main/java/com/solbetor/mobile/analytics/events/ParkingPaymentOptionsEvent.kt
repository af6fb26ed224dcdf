/*
 * Analytics event for opening parking payment options, handing its constant name, source and
 * nullable UI source to the base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingPaymentOptionsEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Payment_Options_Opened"
        const val SCREEN_NAME = "Parking_Payment_Options"
    }
}
