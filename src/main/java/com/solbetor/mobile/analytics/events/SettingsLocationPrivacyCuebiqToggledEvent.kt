/*
 * Analytics event recording a privacy toggle's new state as a single detail, added by
 * getDetailsMap next to the fixed name and sources sent to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class SettingsLocationPrivacyCuebiqToggledEvent(analyticsSource: AnalyticsSource,
                                                uiSource: String?,
                                                val enabled: Boolean) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Settings_Location_Privacy_Cuebiq_Toggled"
    }

    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
            // The Boolean is stored as "true" or "false".
            put("Enabled", enabled.toString())
        }
}
