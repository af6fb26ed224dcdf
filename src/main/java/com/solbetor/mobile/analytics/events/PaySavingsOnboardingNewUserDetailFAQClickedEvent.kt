/*
 * Defines an analytics event carrying no details. Its constructor forwards EVENT_NAME, source and
 * optional UI source to BaseAnalyticsEvent and adds nothing else.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PaySavingsOnboardingNewUserDetailFAQClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Savings_Onboarding_NewUser_Detail_FAQ_Clicked"
    }
}
