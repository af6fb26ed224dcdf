/*
 * Analytics event that carries no details; only its fixed name and the two sources reach the base
 * class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ShowAddFuelLogToggledEvent(analyticsSource: AnalyticsSource,
                                 uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Show_Add_Fuel_Log_Toggled"
    }
}
