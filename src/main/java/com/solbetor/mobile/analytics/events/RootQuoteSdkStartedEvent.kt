/*
 * Defines an analytics event that hands its fixed event name, the analytics source and an optional
 * UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class RootQuoteSdkStartedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Root_Quote_Sdk_Started"
    }

}
