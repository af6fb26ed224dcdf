/*
 * Trip opt-in payload; Gson serializes its fields under snake_case JSON names.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class TripOptIn(
    @SerializedName("trip_opt_in")
    val tripsOptIn: Boolean,
    @SerializedName("trip_taker_guid")
    val tripTakerGuid: String
)
