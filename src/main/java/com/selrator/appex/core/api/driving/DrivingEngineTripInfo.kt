/*
 * Describes one trip as the driving engine reports it: times, endpoints, distance, speeds, idle
 * time, how and why it ended, events and GPS points covered. Every field has a default, so the
 * no-argument form gives a trip whose dates sit at the epoch, and isCompleted is true only once
 * the end date is past 0 ms. terminationId carries the TerminationType (who ended the trip) and
 * terminationType the TerminationReason (why it ended).
 */
package com.selrator.appex.core.api.driving

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * A trip as the driving engine reports it. The no-argument form stands for a trip the engine
 * could not describe.
 */
class DrivingEngineTripInfo(
    val referenceData: String = "",
    val tripId: String = "",
    val tripStartDate: DateConverter = DateConverter(0L),
    val tripEndDate: DateConverter = DateConverter(0L),
    val startLocation: Location? = null,
    val endLocation: Location? = null,
    val distanceTravelled: DistanceConverter = DistanceConverter(0.0),
    val duration: TimeConverter = TimeConverter(0),
    val averageSpeed: SpeedConverter = SpeedConverter(0.0),
    val maxSpeed: SpeedConverter = SpeedConverter(0.0),
    val idleTime: TimeConverter = TimeConverter(0),
    val terminationId: TerminationType? = null,
    val terminationType: TerminationReason? = null,
    val eventList: List<DrivingEvent>? = null,
    val distanceDrivenWhileSpeeding: DistanceConverter = DistanceConverter(0.0),
    val gpsCoordinatesCovered: List<Location>? = null,
    val tripPreambleArray: List<Location>? = null,
    val metaData: Any? = null,
    val startBatteryLevel: Float = 0f,
    val endBatteryLevel: Float = 0f,
    val isPublic: Boolean = false,
) {
    /** A trip is completed once the engine has given it an end time. */
    val isCompleted: Boolean get() = tripEndDate.toTime() > 0L

    /** Who ended the trip. */
    enum class TerminationType { AUTO, SYSTEM, MANUAL, UNKNOWN }

    /** Why the trip ended. */
    enum class TerminationReason {
        /**
         * Reasons span engine decisions (automatic end, max distance or time, motion or pedometer
         * stop), device state (battery, location services, airplane mode, storage, time change)
         * and process exits (ANR, crash, low memory, signaled), with two separate unknown values.
         */
        BATTERY_LOW, LOCATION_SERVICES_DISABLED, USER_QUIT_APPLICATION, AUTOMATIC_TRIP_END,
        GPS_SIGNAL_LOST_FOR_LONG_DISTANCE, DEVICE_TIME_CHANGED, APPLICATION_LOW_MEMORY,
        GPS_SIGNAL_LOST_FOR_LONG_TIME, DRIVING_ENGINE_SUSPENDED, BACKGROUND_APP_REFRESH_OFF,
        MAX_TRIP_DISTANCE_OR_TIME_REACHED, DRIVING_ENGINE_IN_SLEEP_MODE, MANUAL_TRIP_STOP,
        AIRPLANE_TRIP_DETECTED, MOTION_BASED_TRIP_STOP, PEDOMETER_BASED_TRIP_STOP, AIRPLANE_MODE_ENABLED,
        LOW_DEVICE_STORAGE_OR_MEMORY, ANR, CRASH, CRASH_NATIVE, DEPENDENCY_DIED, EXCESSIVE_RESOURCE_USAGE,
        EXIT_SELF, APP_FREEZER, INITIALIZATION_FAILURE, LOW_MEMORY, OTHER, PERMISSION_CHANGE, SIGNALED,
        DRIVING_ENGINE_UNKNOWN, USER_REQUESTED, USER_STOPPED, UNKNOWN
    }

    /**
     * Shows only id, dates, distance and duration through the converters' own toString, so dates
     * print as ISO-8601 UTC strings, distance like "3.5 mi" and duration in seconds like "600.0
     * s".
     */
    override fun toString(): String =
        "{tripId: $tripId, start: $tripStartDate, end: $tripEndDate, distance: $distanceTravelled, duration: $duration}"
}
