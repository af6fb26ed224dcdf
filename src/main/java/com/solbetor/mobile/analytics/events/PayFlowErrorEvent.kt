/*
 * Reports that the pay flow error screen opened, with four details: the pay program, the error
 * text, the error code and a correlation ID. The name and sources go to DetailedAnalyticsEvent.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.EventDetailsMap

class PayFlowErrorEvent(
    analyticsSource: AnalyticsSource,
    uiSource: String?,
    val payProgram: String,
    val mobilePaymentsFlowError: String,
    val mobilePaymentsFlowErrorCode: String,
    val correlationId: String
) : DetailedAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {
        const val EVENT_NAME = "Pay_Flow_Error_Opened"
        const val SCREEN_NAME = "Pay_Flow_Error"
    }

    /**
     * All four values are non-null Strings stored unchanged under distinct keys, so the caller
     * must already have turned the error code into text.
     */
    override fun getDetailsMap(): Map<String, String> {
        val map = EventDetailsMap<String, String>()
        map.put("PayProgram", payProgram)
        map.put("Mobile_Payments_Flow_Error", mobilePaymentsFlowError)
        map.put("Mobile_Payments_Flow_Error_Code", mobilePaymentsFlowErrorCode)
        map.put("CorrelationId", correlationId)
        return map
    }
}
