/*
 * Car profile settings read from JSON, with defaults of -1 for the poll interval and 15 for
 * vehicles.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class CarProfilePayload(
    @SerializedName("recall_poll_interval") var recallPollInterval: Int = -1,
    @SerializedName("max_vehicles") var maxVehicles: Int = 15
)
