/*
 * Records that the car add photo screen was opened, with no details. SCREEN_NAME sits beside
 * EVENT_NAME, but only EVENT_NAME goes to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarAddPhotoEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Car_Add_Photo"
        const val EVENT_NAME = "Car_Add_Photo_Opened"
    }
}
