/*
 * Records the roadside call confirmation screen being opened, with no extra details.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class MembershipCallRoadsideConfirmEvent(analyticsSource: AnalyticsSource, uiSource: String?) : BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {

        /**
         * EVENT_NAME is this value with the suffix _Opened added.
         */
        const val SCREEN_NAME = "Membership_Call_Roadside_Confirm"

        const val EVENT_NAME = "Membership_Call_Roadside_Confirm_Opened"
    }
}
