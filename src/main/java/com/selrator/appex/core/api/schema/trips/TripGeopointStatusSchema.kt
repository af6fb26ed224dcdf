/*
 * Moshi JSON geopoint status: numeric code, version, request id and error list, each nullable.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripGeopointStatusSchema(
    val code: Int?,
    val version: String?,
    val requestId: String?,
    val errors: List<TripGeopointStatusErrorSchema>?
)
