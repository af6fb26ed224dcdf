/*
 * Detail-free analytics event: the constructor forwards the constant EVENT_NAME, the analytics
 * source and the nullable UI source to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountEducationActivationScreenCTAClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Dynamic_Discount_Education_ActivationScreen_CTA_Clicked"
    }
}
