/*
 * Moshi JSON model for one trip's fuel efficiency: score, predicted and ideal gallons with their
 * delta, and events; every field defaults to null, so missing keys still parse.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelEfficiencyTripSchema(
    val orgId: String? = null,
    val tripId: String? = null,
    val tripStart: String? = null,
    val score: Int? = null,
    val predictedGallonsUsed: Float? = null,
    val idealGallonsUsed: Float? = null,
    val gallonsUsedDelta: Float? = null,
    val events: List<FuelEfficiencyEventSchema>? = null
)
