/*
 * Holds a decoded VIN's make, model, trim and year as an immutable record, with the year read from
 * the model_year key.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class DecodedVin(
    @SerializedName("vin")
    val vin: String,
    @SerializedName("make")
    val make: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("model_year")
    val year: Int,
    @SerializedName("trim")
    val trim: String
)
