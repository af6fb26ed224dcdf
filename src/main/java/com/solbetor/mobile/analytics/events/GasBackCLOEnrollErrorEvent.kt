/*
 * Records a CLO enrollment error, passing the fixed name and sources to the superclass.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent

class GasBackCLOEnrollErrorEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val errorDescription: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "GasBack_CLO_Enroll_Error"
    }

    override fun getDetailsMap(): Map<String, String> {
        // The error text is sent unchanged under Error_Description, so its exact wording becomes
        // the reported value.
        return mutableMapOf("Error_Description" to errorDescription)
    }
}
