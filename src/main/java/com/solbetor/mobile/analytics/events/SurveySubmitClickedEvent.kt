/*
 * Reports a survey submission as a detailed event carrying the survey ID, under the same Survey_Id
 * key that the survey-opened event uses.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user submits a survey
 */
class SurveySubmitClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val surveyId: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Survey_Submit_Clicked"
    }

    /**
     * Returns a new map on each call, with the surveyId string stored unchanged.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Survey_Id", surveyId)
        }
    }
}
