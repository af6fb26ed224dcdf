/*
 * Defines an analytics event with no extra details that also keeps a screen name; the event name
 * is that screen name plus "_Opened".
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class FuelLogEditEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Fuel_Log_Edit"
        const val EVENT_NAME = "Fuel_Log_Edit_Opened"
    }
}
