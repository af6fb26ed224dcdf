/*
 * Records a search of CLO offers. The search text itself is not carried, only the fixed name and
 * sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class GasBackCLOOffersSearchedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?
) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "GasBack_CLO_Offers_Searched"
    }
}
