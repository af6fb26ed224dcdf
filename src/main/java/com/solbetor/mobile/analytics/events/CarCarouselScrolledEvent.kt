/*
 * Records that the car carousel was scrolled, adding no details beyond the event name and sources
 * passed to the base class.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class CarCarouselScrolledEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(
        EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Car_Carousel_Scrolled"
    }
}
