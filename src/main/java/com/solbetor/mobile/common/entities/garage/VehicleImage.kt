/*
 * Holds a vehicle image URL, which Gson maps to and from the JSON field image_url.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class VehicleImage(
    @SerializedName("image_url") val url: String
)
