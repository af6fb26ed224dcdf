/*
 * Records that a CAC campaign link was opened. The campaign ID is already a String, so it goes
 * under CAC_Campaign_Id without any conversion.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class CACCampaignLinkOpenedEvent(analyticsSource: AnalyticsSource, uiSource: String?, val cACCampaignId: String) :
    DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "CAC_Campaign_Link_Opened"
    }

    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap().apply {
            put("CAC_Campaign_Id", cACCampaignId)
        }
    }
}
