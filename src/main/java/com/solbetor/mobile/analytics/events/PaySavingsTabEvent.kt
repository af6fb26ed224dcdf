package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

/**
 * Defines an analytics event named by EVENT_NAME that reports five details, the pay program, two
 * flags and two variant strings. Source and optional UI source go to the superclass.
 */
class PaySavingsTabEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val hasEarnedGasBack: Boolean,
    val hasTransacted: Boolean,
    val savingsTabBannersVariant: String,
    val enrollmentConfigurationVariant: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {

    override fun getDetailsMap(): Map<String, String> {
        // Every value must be a String, so the map holds text copies of the flags.
        return EventDetailsMap<String, String>().apply {
            put("PayProgram", payProgram)
            // Boolean.toString gives the literal text, so a true flag is stored as "true" and a
            // false one as "false".
            put("HasEarnedGasBack", hasEarnedGasBack.toString())
            put("HasTransacted", hasTransacted.toString())
            put("SavingsTabBannersVariant", savingsTabBannersVariant)
            put("EnrollmentConfigurationVariant", enrollmentConfigurationVariant)
        }
    }

    companion object {
        const val EVENT_NAME = "Pay_Savings_Tab_Opened"
        /**
         * Not passed to the superclass by this class.
         */
        const val SCREEN_NAME = "Pay_Savings_Tab"
    }
}
