/*
 * Defines a detail-free analytics event that passes Pay_Card_Expiration_Close_Tapped and its
 * sources to BaseAnalyticsEvent unchanged.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayCardExpirationCloseTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Pay_Card_Expiration_Close_Tapped"
    }
}
