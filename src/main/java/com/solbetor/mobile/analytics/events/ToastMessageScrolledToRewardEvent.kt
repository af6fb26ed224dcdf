/*
 * Reports that the app scrolled to a reward after a toast message, recording the reward type as
 * the event's only detail.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * When a reward is successfully scrolled to from a toast message
 */
class ToastMessageScrolledToRewardEvent(analyticsSource: AnalyticsSource, uiSource: String?, val rewardType: String) :
        DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    companion object {
        const val EVENT_NAME: String = "Toast_Message_Scrolled_To_Reward"
    }

    /**
     * Returns a new single-entry map on each call, holding rewardType under the Reward_Type key.
     */
    override fun getDetailsMap(): Map<String, String> {
        return EventDetailsMap<String,String>().apply {
            put("Reward_Type", rewardType)
        }
    }
}
