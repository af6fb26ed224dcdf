/*
 * Defines a detail-free analytics event whose literal name has no _Opened suffix and goes straight
 * to the base class with both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayManageAccountLSDStolenRequestedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Manage_Account_LSD_Stolen_Requested"
    }
}
