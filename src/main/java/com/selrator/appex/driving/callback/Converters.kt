/*
 * Converts core-engine beans for trips, events, locations and errors into the app's driving API
 * types, and wraps raw JSON payload strings into summary objects. The trip converter hands nested
 * events and GPS points to the other from overloads, so one call walks the whole trip. The trip,
 * event and location converters catch any exception, report it to the exception manager and return
 * a default instance. A null input also gives a default instead of null. Locations held as text
 * are split on commas into latitude and longitude, with 0.0 for any part that cannot be read.
 */
package com.selrator.appex.driving.callback

import android.location.Location
import android.location.LocationManager
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.CollisionSummary
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.TripSummary
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.di.KoinKomponent
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject

object Converters : KoinKomponent {

    /**
     * Injected lazily through Koin, so it is resolved only the first time a conversion fails.
     */
    private val exceptionManager: ExceptionManager by inject()

    /**
     * A null input gives an empty DrivingEngineTripInfo(). Duration and idle time are read as
     * seconds, and each battery level is multiplied by 100, so 0.85 becomes 85. A list field stays
     * null when its source list is null; otherwise each element goes through a from overload. An
     * overload that catches its own exceptions turns a bad element into a default entry instead of
     * failing the whole trip.
     */
    fun from(tripInfo: CoreEngineTripInfo?, isPublic: Boolean = false): DrivingEngineTripInfo {
        return try {
            tripInfo?.let {
                DrivingEngineTripInfo(
                    tripInfo.referenceData ?: "",
                    tripInfo.tripID ?: "",
                    tripStartDate = DateConverterHelper.createDateConverter(tripInfo.startTime),
                    tripEndDate = DateConverterHelper.createDateConverter(tripInfo.endTime),
                    startLocation = toLocation(tripInfo.startLocation),
                    endLocation = toLocation(tripInfo.endLocation),
                    distanceTravelled = DistanceConverter(tripInfo.distanceCovered),
                    duration = TimeConverter(tripInfo.duration, TimeUnit.SECONDS),
                    averageSpeed = SpeedConverter(tripInfo.averageSpeed),
                    maxSpeed = SpeedConverter(tripInfo.maximumSpeed),
                    idleTime = TimeConverter(tripInfo.idleTime, TimeUnit.SECONDS),
                    terminationId = DrivingEngineTypeConverter.toTerminationType(tripInfo.terminationId),
                    terminationType = DrivingEngineTypeConverter.toTerminationReason(tripInfo.terminationType),
                    eventList = tripInfo.eventList?.map { from(it) },
                    distanceDrivenWhileSpeeding = DistanceConverter(tripInfo.mileageWhileSpeeding),
                    gpsCoordinatesCovered = tripInfo.gpsTrailArray?.map { from(it) },
                    tripPreambleArray = tripInfo.tripPreambleArray?.map { from(it) },
                    metaData = tripInfo.metadata,
                    startBatteryLevel = (tripInfo.startBatteryLevel * 100),
                    endBatteryLevel = (tripInfo.endBatteryLevel * 100),
                    isPublic = isPublic
                )
            } ?: DrivingEngineTripInfo()
        } catch (e: Exception) {
            // Any failure while building the trip, including one inside a helper converter, is
            // reported and replaced by an empty trip, so it does not reach the caller.
            exceptionManager.notifyExceptionOccurred(e)
            DrivingEngineTripInfo()
        }
    }

    /**
     * Speeds, distance and timestamps are wrapped in converter types, and the start and end
     * locations are parsed from strings. A null input or any thrown exception gives an empty
     * DrivingEvent().
     */
    fun from(eventInfo: CoreEngineEventInfo?): DrivingEvent {
        return try {
            eventInfo?.let {
                DrivingEvent(
                    eventInfo.sensorStartReading,
                    eventInfo.sensorEndReading,
                    eventInfo.tripID ?: "",
                    eventInfo.gpsStrength,
                    DrivingEngineTypeConverter.toSensorType(eventInfo.sensorType),
                    sampleSpeed = SpeedConverter(eventInfo.sampleSpeed),
                    speedChange = SpeedConverter(eventInfo.speedChange),
                    milesDriven = DistanceConverter(eventInfo.milesDriven),
                    eventStartTime = DateConverterHelper.createDateConverter(eventInfo.eventStartTime),
                    eventEndTime = DateConverterHelper.createDateConverter(eventInfo.eventEndTime),
                    eventStartLocation = toLocation(eventInfo.eventStartLocation),
                    eventEndLocation = toLocation(eventInfo.eventEndLocation),
                    eventDuration = TimeConverter(eventInfo.eventDuration),
                    eventType = DrivingEventType.from(eventInfo.eventType),
                    eventConfidence = eventInfo.eventConfidence
                )
            } ?: DrivingEvent()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            DrivingEvent()
        }
    }

    /**
     * Builds a platform Location tagged with the GPS provider. A null input or a failure gives the
     * all-zero location from createDefaultLocation, not null.
     */
    fun from(location: CoreEngineLocation?): Location {
        return try {
            location?.let { coreLocation ->
                Location(LocationManager.GPS_PROVIDER).apply {
                    time = coreLocation.time
                    latitude = coreLocation.latitude
                    longitude = coreLocation.longitude
                    speed = coreLocation.speed
                    accuracy = coreLocation.accuracy
                    altitude = coreLocation.altitude
                    bearing = coreLocation.bearing.toFloat()
                }
            } ?: createDefaultLocation()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            createDefaultLocation()
        }
    }

    /**
     * Unlike the other converters, this one has no try/catch. A null error becomes code 0, with
     * its type looked up for 0 and an empty detail map.
     */
    fun from(error: CoreEngineError?): DrivingError {
        return error?.let {
            DrivingError(
                errorCode = it.errorCode,
                type = DrivingEngineTypeConverter.toErrorType(it.errorCode),
                detail = it.additionalInfo
            )
        } ?: DrivingError(
            errorCode = 0,
            type = DrivingEngineTypeConverter.toErrorType(0),
            detail = HashMap()
        )
    }

    /**
     * Fallback with every field set to zero, so callers get coordinates 0.0, 0.0 rather than null.
     */
    private fun createDefaultLocation(): Location {
        return Location(LocationManager.GPS_PROVIDER).apply {
            time = 0
            latitude = 0.0
            longitude = 0.0
            speed = 0.0f
            accuracy = 0.0f
            altitude = 0.0
            bearing = 0.0f
        }
    }

    /**
     * Takes the text before the first comma: "12.5,77.3" gives 12.5, and a null string or
     * non-numeric text gives 0.0.
     */
    private fun parseLatitude(locationStr: String?): Double {
        return try {
            locationStr?.split(",")?.get(0)?.toDoubleOrNull() ?: 0.0
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Takes the second comma-separated part: "12.5,77.3" gives 77.3. A string with no comma makes
     * get(1) throw, and the catch returns 0.0.
     */
    private fun parseLongitude(locationStr: String?): Double {
        return try {
            locationStr?.split(",")?.get(1)?.toDoubleOrNull() ?: 0.0
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Returns null when the string is null, unlike from(CoreEngineLocation?). Otherwise only
     * latitude and longitude are set, and the other fields keep the Location defaults.
     */
    private fun toLocation(locationStr: String?): Location? {
        return locationStr?.let {
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = parseLatitude(locationStr)
                longitude = parseLongitude(locationStr)
            }
        }
    }

    /**
     * The payload string is passed through unparsed, and impactJson is stored as given.
     */
    fun jsonToCollisionSummary(
        tripId: String?,
        payload: String,
        impactJson: Float
    ): CollisionSummary {
        return CollisionSummary(tripId, payload, impactJson)
    }

    fun jsonToTripSummary(
        tripId: String?,
        payload: String
    ): TripSummary {
        return TripSummary(tripId, payload)
    }
}
