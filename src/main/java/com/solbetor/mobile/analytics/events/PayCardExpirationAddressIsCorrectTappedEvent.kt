/*
 * Defines a detail-free analytics event that passes the name
 * Pay_Card_Expiration_Address_Is_Correct_Tapped and its sources to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayCardExpirationAddressIsCorrectTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Pay_Card_Expiration_Address_Is_Correct_Tapped"
    }
}
