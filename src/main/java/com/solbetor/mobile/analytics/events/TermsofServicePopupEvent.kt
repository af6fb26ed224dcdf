package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

/**
 * When a user opens the terms of service popup
 */
class TermsofServicePopupEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    /**
     * Lowercase "of" in both strings; the casing differs from Terms_Of_Service_Opened.
     */
    companion object {
        const val EVENT_NAME = "Terms_of_Service_Popup_Opened"
        const val SCREEN_NAME = "Terms_of_Service_Popup"
    }
}
