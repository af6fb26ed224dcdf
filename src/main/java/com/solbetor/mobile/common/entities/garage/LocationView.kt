/*
 * Holds a location type string read by Gson from the "location_type" JSON field.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class LocationView(
    @SerializedName("location_type")
    val locationType: String
    )
