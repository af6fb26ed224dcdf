/*
 * Defines a detail-free "Opened" analytics event for the contact-support step. The base class gets
 * only EVENT_NAME, and SCREEN_NAME is that name without "_Opened".
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayCardExpirationContactSupportEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Pay_Card_Expiration_Contact_Support_Opened"
        const val SCREEN_NAME: String = "Pay_Card_Expiration_Contact_Support"
    }
}
