/*
 * Event for a parking payment error; its constant name, source and nullable UI source go to the
 * base constructor.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ParkingPaymentErrorEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Parking_Payment_Error"
    }
}
