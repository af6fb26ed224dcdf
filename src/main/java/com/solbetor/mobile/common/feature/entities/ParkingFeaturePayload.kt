/*
 * Holds parking support contacts, a gas-back multiplier kept as text and a no_pwgb flag, and
 * derives a percentage string from the multiplier.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName
import unnamed.DimensionRounder

data class ParkingFeaturePayload(
    @SerializedName("support_phone")
    val supportPhone: String,
    @SerializedName("support_url")
    val supportUrl: String,
    @SerializedName("gasback_multiplier")
    val gasBackMultiplier: String,
    @SerializedName("no_pwgb")
    val noPwGB: Boolean = false
) {
    /**
     * Recomputed on each read: "0.1" becomes 10.0 before DimensionRounder.round, and non-numeric
     * text counts as 0.05, giving 5.0.
     */
    val gasBackPercentage: String get() = (DimensionRounder.round((gasBackMultiplier.toDoubleOrNull()
        ?: 0.05) * 100)).toString()
}
