/*
 * Detail-free analytics event forwarding its constant name, the analytics source and the nullable
 * UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayEnrollAddressAutoCompleteCompletionEvent (analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Enroll_Address_AutoComplete_Completion"
    }
}
