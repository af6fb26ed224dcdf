/*
 * Maps the JSON result of a favourite update via Gson, including whether it succeeded and an
 * optional status text.
 */
package com.solbetor.mobile.common.entities.responses.v2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class WsUpdatedFavourite(@SerializedName(value = "FavoriteId") val favouriteId: Int = 0,
                              @SerializedName(value = "ListId") val listId: Int = 0,
                              @SerializedName(value = "IsSuccessful") val isSuccessful: Boolean = false,
                              @SerializedName(value = "StationId") val stationId: Int = 0,
                              @SerializedName(value = "UpdateStatusText") val updateStatusText: String? = null)
