/*
 * Names the analytics event for opening the open source legal information, with no details or
 * screen name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class OpenSourceLegalInformationOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Open_Source_Legal_Information_Opened"
    }
}
