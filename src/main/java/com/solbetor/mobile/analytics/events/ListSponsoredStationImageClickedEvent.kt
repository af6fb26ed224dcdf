/*
 * Analytics event without details for a click on a sponsored station's image in a list; only the
 * name and sources reach BaseAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class ListSponsoredStationImageClickedEvent(analyticsSource: AnalyticsSource,
                           uiSource: String?) :
        BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "List_Sponsored_Station_Image_Clicked"
    }
}
