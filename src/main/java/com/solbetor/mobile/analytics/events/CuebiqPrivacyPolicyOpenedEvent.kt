/*
 * Analytics event for opening a privacy policy page; it adds no details and passes its fixed name
 * and both sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CuebiqPrivacyPolicyOpenedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    eventName = EVENT_NAME,
    analyticsSource = analyticsSource,
    uiSource = uiSource
) {
    companion object {
        internal const val EVENT_NAME = "Cuebiq_Privacy_Policy_Opened"
    }
}
