/*
 * Detail-free analytics event; the constant EVENT_NAME and both constructor sources, the UI one
 * nullable, are handed to BaseAnalyticsEvent as given.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayDynamicDiscountEducationTutorial2CloseClickedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Pay_Dynamic_Discount_Education_Tutorial2_Close_Clicked"
    }
}
