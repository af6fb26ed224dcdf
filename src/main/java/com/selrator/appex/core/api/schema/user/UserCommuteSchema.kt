/*
 * Carries one commute record. The likelihood, origin, destination, departure and arrival days and
 * times, and the update timestamp are required. commuteId, the latest trip id (sent under the JSON
 * key latestTripId) and the path list may be null.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserCommuteSchema(
    @Json(name = "likelihood") val likelihood: Double,
    @Json(name = "origin") val origin: UserOriginSchema,
    @Json(name = "departureDayOfWeek") val departureDayOfWeek: Int,
    @Json(name = "departureTime") val departureTime: UserTimeSchema,
    @Json(name = "destination") val destination: UserDestinationSchema,
    @Json(name = "arrivalDayOfWeek") val arrivalDayOfWeek: Int,
    @Json(name = "arrivalTime") val arrivalTime: UserTimeSchema,
    @Json(name = "updatedTs") val updatedTs: String,
    @Json(name = "commuteId") val commuteId: String?,
    @Json(name = "latestTripId") val tripId: String?,
    @Json(name = "paths") val paths: MutableList<UserCommutePathSchema>?
)
