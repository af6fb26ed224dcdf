package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * Send when a user navigates to the How It Works screen.
 *
 */
class PayGasBackHowitWorksEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * The names keep the "HowitWorks" spelling, and changing its case changes the reported event
     * name.
     */
    companion object {
        const val SCREEN_NAME = "Pay_GasBack_HowitWorks"
        const val EVENT_NAME = "Pay_GasBack_HowitWorks_Opened"
    }
}
