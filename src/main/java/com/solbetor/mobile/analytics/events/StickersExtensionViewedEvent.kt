/*
 * Records that a user opened the stickers extension by passing a fixed event name and the caller's
 * analytics and UI sources to the base event.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user opens the stickers extension
 */
class StickersExtensionViewedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Stickers_Extension_Viewed"
    }
}
