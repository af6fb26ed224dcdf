/*
 * Describes one trip record as read from or written to JSON, with each property bound to its JSON
 * key by @Json. Every property except endLocation and startLocation has a default. JSON that lacks
 * any other key still yields an object, but the two locations must always be supplied.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true pairs this class with TripDataSchemaJsonAdapter. That adapter must follow
 * the parameter order, types and defaults declared here.
 */
@JsonClass(generateAdapter = true)
class TripDataSchema(
    @Json(name = "id") val id: String = "",
    @Json(name = "averageSpeed") val averageSpeed: Double = 0.0,
    @Json(name = "distance") val distance: Double = 0.0,
    @Json(name = "driverPassengerPrediction") val driverPassengerPrediction: String? = null,
    @Json(name = "duration") val duration: Int = 0,
    @Json(name = "endLocation") val endLocation: TripLocationSchema,
    @Json(name = "endTime") val endTime: String? = null,
    @Json(name = "extremeBrakingCount") val extremeBrakingCount: Int = 0,
    @Json(name = "grade") val grade: String? = null,
    @Json(name = "hardBrakingCount") val hardBrakingCount: Int = 0,
    @Json(name = "maxSpeed") val maxSpeed: Double = 0.0,
    @Json(name = "memberDeviceId") val memberDeviceId: String? = null,
    @Json(name = "rejectCode") val rejectCode: String? = null,
    @Json(name = "rejectReason") val rejectReason: String? = null,
    @Json(name = "speedingCount") val speedingCount: Int = 0,
    @Json(name = "startLocation") val startLocation: TripLocationSchema,
    @Json(name = "startTime") val startTime: String? = null,
    @Json(name = "userLabeledDriverPassenger") val userLabeledDriverPassenger: String? = null,
    @Json(name = "userLabeledVehicleMode") val userLabeledVehicleMode: String? = null,
    @Json(name = "vehicleModePrediction") val vehicleModePrediction: String? = null
)
