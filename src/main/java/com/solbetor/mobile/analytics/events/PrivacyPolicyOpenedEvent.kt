/*
 * Marks the opening of the privacy policy. It has no details beyond EVENT_NAME and the sources
 * passed to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PrivacyPolicyOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Privacy_Policy_Opened"
    }

}
