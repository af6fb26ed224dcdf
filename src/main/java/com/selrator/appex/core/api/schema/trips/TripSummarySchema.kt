/*
 * Holds one parsed trips response: a required status block, a required data block and an optional
 * paging block, each read from the JSON key of the same name.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripSummarySchema(
    @Json(name = "status") val status: TripsStatusSchema,
    @Json(name = "data") val data: TripsDataSchema,
    @Json(name = "paging") val paging: TripsPagingSchema?
)
