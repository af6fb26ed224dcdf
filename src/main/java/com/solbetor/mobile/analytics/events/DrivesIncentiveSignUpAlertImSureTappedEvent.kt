/*
 * Analytics event with no details; only its constant name, the source and the nullable UI source
 * are forwarded to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class DrivesIncentiveSignUpAlertImSureTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Drives_Incentive_Sign_Up_Alert_Im_Sure_Tapped"
    }
}
