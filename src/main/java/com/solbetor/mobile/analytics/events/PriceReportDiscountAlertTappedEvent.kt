/*
 * Marks a tap on the price report discount alert with no details, only EVENT_NAME and the two
 * sources handed to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PriceReportDiscountAlertTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Price_Report_Discount_Alert_Tapped"
    }

}
