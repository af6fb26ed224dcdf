/*
 * Moshi JSON coordinate pair; latitude and longitude must both be present.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripGeopointGpsLocationSchema(
    val latitude: Double,
    val longitude: Double
)
