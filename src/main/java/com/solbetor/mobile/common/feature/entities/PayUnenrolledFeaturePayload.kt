/*
 * Carries the texts initial, discount, program and maxDiscount as Gson-mapped Strings; only
 * maxDiscount is declared nullable, so the others are expected in every payload.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class PayUnenrolledFeaturePayload(
    @SerializedName("initial")
    val initialDiscount: String,
    @SerializedName("discount")
    val discount: String,
    @SerializedName("program")
    val program: String,
    @SerializedName("maxDiscount")
    val maxDiscount: String?
)
