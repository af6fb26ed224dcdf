/*
 * Defines the Watch_App_Launched analytics event, which carries only its name, source and UI
 * source.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class WatchAppLaunchedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {

        const val EVENT_NAME = "Watch_App_Launched"
    }
}
