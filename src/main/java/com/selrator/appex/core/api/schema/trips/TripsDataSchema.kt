/*
 * Moshi JSON trips page: since and until strings plus the trip list, all nullable.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripsDataSchema(
    val since: String?,
    val until: String?,
    val trips: List<TripDataSchema>?
)
