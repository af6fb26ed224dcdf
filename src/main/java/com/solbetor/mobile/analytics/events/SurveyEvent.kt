/*
 * Reports that a survey was opened, as a detailed event whose only detail is the survey ID;
 * SCREEN_NAME is a separate label kept beside the event name.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user opens a survey within the app
 */
class SurveyEvent(analyticsSource: AnalyticsSource, uiSource: String?, val surveyId: String) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Survey_Opened"
        const val SCREEN_NAME = "Survey"
    }

    /**
     * Builds a new single-entry map, keyed Survey_Id, on every call.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Survey_Id", surveyId)
        }
    }
}
