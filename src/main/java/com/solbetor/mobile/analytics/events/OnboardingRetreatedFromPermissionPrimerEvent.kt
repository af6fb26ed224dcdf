/*
 * Names the analytics event sent when onboarding steps back from the permission primer, carrying
 * no extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class OnboardingRetreatedFromPermissionPrimerEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Onboarding_Retreated_From_Permission_Primer"
    }
}
