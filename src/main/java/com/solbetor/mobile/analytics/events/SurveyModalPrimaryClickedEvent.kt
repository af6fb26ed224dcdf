package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a user clicks the primary button on a survey's modal pop up
 */
class SurveyModalPrimaryClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val surveyModalName: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Survey_Modal_Primary_Clicked"
    }

    /**
     * surveyModalName is non-null, so the Survey_Modal_Name entry is always present, as in the
     * modal opened event.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Survey_Modal_Name", surveyModalName)
        }
    }
}
