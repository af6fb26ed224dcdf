/*
 * Defines a detail-free "Opened" analytics event for the never-received-card step. Only EVENT_NAME
 * goes to the base constructor, and SCREEN_NAME drops the "_Opened" suffix.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayCardExpirationNeverReceivedCardEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Pay_Card_Expiration_Never_Received_Card_Opened"
        const val SCREEN_NAME: String = "Pay_Card_Expiration_Never_Received_Card"
    }
}
