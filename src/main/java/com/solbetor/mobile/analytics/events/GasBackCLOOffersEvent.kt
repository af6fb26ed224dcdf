/*
 * Marks the CLO offers screen being opened, sending only its fixed event name and the two sources
 * to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackCLOOffersEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val SCREEN_NAME = "GasBack_CLO_Offers"
        const val EVENT_NAME = "GasBack_CLO_Offers_Opened"
    }
}
