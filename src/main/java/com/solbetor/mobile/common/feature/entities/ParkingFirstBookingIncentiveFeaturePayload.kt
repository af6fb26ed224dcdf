/*
 * Keeps the first-booking incentive amount as raw text and converts it to a number only on
 * request.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class ParkingFirstBookingIncentiveFeaturePayload(
    @SerializedName("incentive_amount")
    val incentiveAmountString: String
) {
    /**
     * Non-numeric text yields 5.0, while "7.5" yields 7.5.
     */
    fun incentiveAmount(): Double = incentiveAmountString.toDoubleOrNull() ?: 5.0
}
