/*
 * Describes the price-prediction-checked analytics event, passing only EVENT_NAME and sources to
 * BaseAnalyticsEvent, with no extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PricePredictionCheckedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource)  {

    companion object {
        const val EVENT_NAME = "Price_Prediction_Checked"
    }
}
