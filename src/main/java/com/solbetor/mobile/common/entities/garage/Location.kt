/*
 * Holds a place as an optional name, address parts and lat/lng coordinates, each mapped by Gson to
 * its JSON key. Every field defaults to null, so a partial location can still be built.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("name") var name: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("country") var country: String? = null,
    @SerializedName("lat") var lat: Double? = null,
    @SerializedName("lng") var lng: Double? = null
)
