/*
 * Names the deal's claim states, from disabled and activating to four activated, period-specific
 * states.
 */
package com.solbetor.mobile.station.ui.details.station.getupside

internal enum class GetUpsideClaimStatus {
    DISABLED,
    NOT_ACTIVATED,
    ACTIVATING,
    ACTIVATED_WITHIN_TRANSACTION_PERIOD,
    ACTIVATED_PWGB_WITHIN_TRANSACTION_PERIOD,
    ACTIVATED_WITHIN_UPLOAD_PERIOD,
    ACTIVATED_PWGB_WITHIN_UPLOAD_PERIOD
}
