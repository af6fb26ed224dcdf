/*
 * Declares one GPS trail sample: integer accuracy and speed, a location and a time string, all
 * non-null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripGpsTrailSchema(
	@Json(name = "accuracy")
	val accuracy: Int,
	@Json(name = "location")
	val location: TripLocationSchema,
	@Json(name = "speed")
	val speed: Int,
	@Json(name = "time")
	val time: String
)
