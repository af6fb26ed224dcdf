package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field except sensorMethod is non-null. Its adapter rejects an event that is missing any of
 * the other ten keys or has null for one of them. startLocation and endLocation use the same
 * TripLocationSchema type.
 */
@JsonClass(generateAdapter = true)
class EventDetailSchema(
    /**
     * Indicates the type of event, in numeric form.
     */
    @Json(name = "type")
    val type: Int,

    /**
     * The duration of the maneuver
     */
    @Json(name = "duration")
    val duration: Double,

    /**
     * Geographic start position of the maneuver as defined in [TripLocationSchema]
     */
    @Json(name = "startLocation")
    val startLocation: TripLocationSchema,

    /**
     * Geographic end position of the maneuver as defined in [TripLocationSchema]
     */
    @Json(name = "endLocation")
    val endLocation: TripLocationSchema,

    /**
     * The time stamp for the beginning of the event.
     */
    @Json(name = "startTimestamp")
    val startTimestamp: String,

    /**
     * The time stamp for the end of the event.
     */
    @Json(name = "endTimestamp")
    val endTimestamp: String,

    /**
     * The sampled speed of the vehicle during this maneuver
     */
    @Json(name = "sampleSpeed")
    val sampleSpeed: Float,

    /**
     * Change in speed over the duration of the event.
     */
    @Json(name = "speedChange")
    val speedChange: Double,

    /**
     * The distance in miles driven during the maneuver
     */
    @Json(name = "milesDriven")
    val milesDriven: Double,

    /**
     * The signal strength of the GPS receiver in the device.
     */
    @Json(name = "gpsSignalStrength")
    val gpsSignalStrength: Int,

    /**
     * The source of the maneuver data.
     */
    @Json(name = "sensorMethod")
    val sensorMethod: String?
)
