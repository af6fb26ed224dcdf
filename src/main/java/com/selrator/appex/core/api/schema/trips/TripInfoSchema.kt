/*
 * Describes one recorded trip: average and maximum speed, distance, duration and idle time, start
 * and end locations and times, device and app details, termination codes, predicted and
 * user-labelled roles and vehicle modes, an optional GPS trail and optional event details. Each
 * property's JSON key equals its Kotlin name.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi's code generator supplies the adapter. In that adapter,
 * non-null properties such as id, startTime and duration must be present and non-null, while
 * nullable ones such as grade or gpsTrails may be absent.
 */
@JsonClass(generateAdapter = true)
class TripInfoSchema(
	@Json(name = "averageSpeed")
	val averageSpeed: Double,
	@Json(name = "demVersion")
	val demVersion: String,
	@Json(name = "distance")
	val distance: Double,
	@Json(name = "driverPassengerPrediction")
	val driverPassengerPrediction: String?,
	@Json(name = "duration")
	val duration: Int,
	@Json(name = "endLocation")
	val endLocation: TripLocationSchema,
	@Json(name = "endTime")
	val endTime: String,
	@Json(name = "gpsTrails")
	val gpsTrails: List<TripGpsTrailSchema>?,
	@Json(name = "grade")
	val grade: String?,
	@Json(name = "id")
	val id: String,
	@Json(name = "idleTime")
	val idleTime: Int,
	@Json(name = "maxSpeed")
	val maxSpeed: Double,
	@Json(name = "memberDeviceId")
	val memberDeviceId: String,
	@Json(name = "mobileAppDevice")
	val mobileAppDevice: String?,
	@Json(name = "mobileOsVersion")
	val mobileOsVersion: String?,
	@Json(name = "mobileAppVersion")
	val mobileAppVersion: String?,
	@Json(name = "programCode")
	val programCode: String?,
	@Json(name = "startLocation")
	val startLocation: TripLocationSchema,
	@Json(name = "startTime")
	val startTime: String,
	@Json(name = "tripTerminateId")
	val tripTerminateId: Int,
	@Json(name = "tripTerminateReason")
	val tripTerminateReason: Int?,
	@Json(name = "userLabeledDriverPassenger")
	val userLabeledDriverPassenger: String?,
	@Json(name = "userLabeledVehicleMode")
	val userLabeledVehicleMode: String?,
	@Json(name = "vehicleModePrediction")
	val vehicleModePrediction: String?,
	@Json(name = "eventDetails")
	val eventDetails: List<EventDetailSchema>?
)
