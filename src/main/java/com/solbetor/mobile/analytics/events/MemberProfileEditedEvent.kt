/*
 * Records that the member profile was edited; it carries no details beyond the event name and the
 * two source arguments.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class MemberProfileEditedEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {

        const val EVENT_NAME = "Member_Profile_Edited"
    }
}
