/*
 * Combines one terms string with two PayProgramDetails blocks, read by Gson from the JSON keys
 * terms, gb and syw, all non-null.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class PayProgramPayload(
    @SerializedName("terms")
    val termsAndConditionsURL: String,
    @SerializedName("gb")
    val gbPayProgramDetails: PayProgramDetails,
    @SerializedName("syw")
    val sywPayProgramDetails: PayProgramDetails
)
