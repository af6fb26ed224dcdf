/*
 * Defines an analytics event with no extra details that passes its fixed name and both sources to
 * the base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class FuelLogEditAbandonedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Fuel_Log_Edit_Abandoned"
    }
}
