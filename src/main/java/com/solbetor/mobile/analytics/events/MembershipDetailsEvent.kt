/*
 * Records the membership details screen being opened, with no extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class MembershipDetailsEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {

        /**
         * EVENT_NAME is this screen name with _Opened added.
         */
        const val SCREEN_NAME = "Membership_Details"

        const val EVENT_NAME = "Membership_Details_Opened"
    }
}
