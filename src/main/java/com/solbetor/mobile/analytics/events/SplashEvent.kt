/*
 * Defines the splash-opened event, which carries no details and passes only its name and sources
 * to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class SplashEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val SCREEN_NAME = "Splash"
        const val EVENT_NAME = "Splash_Opened"
    }
}
