/*
 * Defines a detail-free "Opened" analytics event for the card-expiration help step. SCREEN_NAME is
 * kept beside EVENT_NAME but never passed here.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayCardExpirationHelpEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Pay_Card_Expiration_Help_Opened"
        const val SCREEN_NAME: String = "Pay_Card_Expiration_Help"
    }
}
