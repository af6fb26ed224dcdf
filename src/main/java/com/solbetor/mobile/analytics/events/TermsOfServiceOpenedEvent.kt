package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user opens the Terms of Service
 */
class TermsOfServiceOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Capital "Of" here, unlike the popup event's "Terms_of_Service" names.
     */
    companion object {
        const val EVENT_NAME = "Terms_Of_Service_Opened"
    }
}
