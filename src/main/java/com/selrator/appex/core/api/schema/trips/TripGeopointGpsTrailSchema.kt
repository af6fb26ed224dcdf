/*
 * Holds one GPS trail point: a time string, a location, and speed, accuracy and bearing values,
 * all required.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripGeopointGpsTrailSchema(
    val time: String,
    val location: TripGeopointGpsLocationSchema,
    val speed: Double,
    val accuracy: Double,
    val bearing: Double
) {
}
