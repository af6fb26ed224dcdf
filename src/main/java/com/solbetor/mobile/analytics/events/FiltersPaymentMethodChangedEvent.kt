/*
 * Analytics event for a change of the payment method filter, reporting the selected method as a
 * single string detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class FiltersPaymentMethodChangedEvent(
        analyticsSource: AnalyticsSource,
        uiSource: String?,
        val filteredPaymentMethod: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Filters_Payment_Method_Changed"
    }

    /**
     * The value is stored unchanged, so any formatting is up to the caller.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap().apply {
        this["Filtered_Payment_Method"] = filteredPaymentMethod
    }
}
