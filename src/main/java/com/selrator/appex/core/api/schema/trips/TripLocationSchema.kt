/*
 * Moshi JSON location with required longitude and latitude, declared longitude first.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripLocationSchema(
    val longitude: Double,
    val latitude: Double
)
