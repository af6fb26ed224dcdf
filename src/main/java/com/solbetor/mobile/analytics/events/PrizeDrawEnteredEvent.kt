/*
 * Records entry into a prize draw. The number of tickets is the single detail from getDetailsMap.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PrizeDrawEnteredEvent(analyticsSource: AnalyticsSource, uiSource: String?, val ticketCount: Int) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME = "Prize_Draw_Entered"
    }

    override fun getDetailsMap(): Map<String, String> {
            val map = EventDetailsMap<String, String>()
            // Written as decimal text, so a count of 3 becomes "3" and a negative count keeps its
            // minus sign.
            map["Ticket_Count"] = "$ticketCount"
            return map
        }

}
