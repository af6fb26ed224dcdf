/*
 * Defines a detail-free analytics event whose name repeats "Address_Change" twice. Its constructor
 * passes that name and both sources straight to BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class PayCardExpirationConfirmAddressChangeAddressChangeTappedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Pay_Card_Expiration_Confirm_Address_Change_Address_Change_Tapped"
    }
}
