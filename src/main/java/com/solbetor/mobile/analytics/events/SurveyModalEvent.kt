package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user opens a modal pop up with a message to opt into completing a survey
 */
class SurveyModalEvent(analyticsSource: AnalyticsSource, uiSource: String?, val surveyModalName: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Survey_Modal_Opened"
        const val SCREEN_NAME = "Survey_Modal"
    }

    /**
     * Keyed Survey_Modal_Name, matching the primary-click event, so opens and primary clicks carry
     * the same detail key.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Survey_Modal_Name", surveyModalName)
        }
    }
}
