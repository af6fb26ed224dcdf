/*
 * Defines an analytics event that carries one detail, pwGBModalVariants, while the base class
 * receives the literal name and both sources.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayPwGBModalCTATappedEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val pwGBModalVariants: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_PwGB_Modal_CTA_Tapped"
    }

    /**
     * Builds a new map on each call whose only key is PwGB_Modal_Variants, unlike the PayProgram
     * key used by its sibling events.
     */
    override fun getDetailsMap(): Map<String, String> = EventDetailsMap<String, String>().apply {
        put("PwGB_Modal_Variants", pwGBModalVariants)
    }
}
