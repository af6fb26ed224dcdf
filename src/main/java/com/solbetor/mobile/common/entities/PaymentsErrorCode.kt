/*
 * Maps payment error code strings to constants, with both directions going through the value
 * field.
 */
package com.solbetor.mobile.common.entities

enum class PaymentsErrorCode(val value: String) {
    INVALID_DRIVER_ID("InvalidDriverId"),
    OVER_LIMIT("OverLimit"),
    STEP_UP_REQUIRED("StepUpRequired"),
    PREVIOUS_LAST_FOUR("PreviousLastFour"),
    CARD_INACTIVE("CardInactive"),
    MISSING_LAST_FOUR("MissingLastFour"),
    REFERRAL_CODE_INVALID("ReferralCodeInvalid");

    /**
     * Returns the raw code string, so string templates and logs show "OverLimit" rather than
     * OVER_LIMIT.
     */
    override fun toString() = value

    companion object {
        /**
         * Matches exactly and is case-sensitive: "OverLimit" gives OVER_LIMIT, while "overlimit",
         * an unknown string or null gives null.
         */
        fun from(input: String?): PaymentsErrorCode? =
            values().find {
                it.value == input
            }
    }
}
