/*
 * Marks the CLO offer details screen being opened. Its event name is the screen name followed by
 * _Opened, and no details are added.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackCLOOffersDetailsEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "GasBack_CLO_Offers_Details"
        const val EVENT_NAME = "GasBack_CLO_Offers_Details_Opened"
    }
}
