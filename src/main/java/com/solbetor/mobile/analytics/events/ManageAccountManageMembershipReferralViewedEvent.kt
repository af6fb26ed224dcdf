/*
 * Names an event by EVENT_NAME and passes it with both sources to BaseAnalyticsEvent, adding no
 * details of its own.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ManageAccountManageMembershipReferralViewedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(
    EVENT_NAME,
    analyticsSource,
    uiSource
) {
    companion object {
        const val EVENT_NAME: String = "ManageAccount_ManageMembership_Referral_Viewed"
    }
}
