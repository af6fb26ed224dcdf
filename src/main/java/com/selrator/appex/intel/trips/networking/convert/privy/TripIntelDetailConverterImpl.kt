/*
 * Turns trip-detail and GPS-trail network schemas into trip result objects, building on
 * BaseConverter, which receives the exception manager and optional geocoder. Detail conversion
 * first checks the response status, then maps the trip info fields and finally filters and maps
 * the event details. Trail conversion maps each GPS fix to one geopoint, keeping the trail's
 * order.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.EventDetailSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.trips.TripEventDetail
import com.selrator.appex.core.api.trips.TripGeopoint
import com.selrator.appex.core.api.trips.TripIntelDetail
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit

internal class TripIntelDetailConverterImpl(
    exceptionManager: ExceptionManager,
    reverseGeocoder: ReverseGeocoder? = null
) : BaseConverter(
    exceptionManager, reverseGeocoder
), TripIntelDetailConverter {

    /**
     * Keeps only events that count as customer-facing for the given model version and maps each
     * one to a TripEventDetail.
     */
    private fun convertEventDetails(
        eventDetails: List<EventDetailSchema>?,
        mlModelVersion: String?
    ): List<TripEventDetail> {
        // A null or empty list skips validation and yields an empty list, so callers never receive
        // null.
        return if (!eventDetails.isNullOrEmpty()) {
            // mapNotNull drops the events the else branch rejects; for example, three schemas with
            // one invalid type give two details, in their original order.
            eventDetails.mapNotNull { eventDetailSchema ->
                val isValidEvent = DrivingEvent.isValidCustomerFacingDrivingEvent(
                    eventDetailSchema.type,
                    mlModelVersion
                )
                if (isValidEvent) {
                    // Event duration is read as seconds and miles driven as miles, so the schema
                    // must supply those units.
                    TripEventDetail(
                        eventType = DrivingEvent.DrivingEventType.from(eventDetailSchema.type),
                        duration = TimeConverter(eventDetailSchema.duration, TimeUnit.SECONDS),
                        startGeopoint = convert(eventDetailSchema.startLocation),
                        endGeopoint = convert(eventDetailSchema.endLocation),
                        startTime = DateConverterHelper.createDateConverter(eventDetailSchema.startTimestamp),
                        endTime = DateConverterHelper.createDateConverter(eventDetailSchema.endTimestamp),
                        sampleSpeed = SpeedConverter(eventDetailSchema.sampleSpeed),
                        speedChange = SpeedConverter(eventDetailSchema.speedChange),
                        milesDriven = DistanceConverter(
                            eventDetailSchema.milesDriven,
                            DistanceConverter.DistanceUnit.MILE,
                        ),
                        gpsSignalStrength = eventDetailSchema.gpsSignalStrength,
                    )
                } else {
                    null
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * Returns a TripIntelDetail only for a successful status and otherwise throws, so callers must
     * handle ConversionException.
     */
    override fun convert(
        tripId: String,
        schema: TripDetailsSchema
    ): TripIntelDetail {
        // Any 2xx code, such as 200 or 204, converts; a code like 404 or 500 falls through to the
        // throw below.
        if (schema.status.code in 200..299) {
            // run lets the tripInfo fields be named unqualified, and the return inside it returns
            // from convert itself, so the throw is reached only for non-2xx codes.
            schema.data.tripInfo.run {
                // Null mobile device, OS and app version fields become empty strings, and
                // demVersion doubles as the model version used to filter events.
                return TripIntelDetail(
                    tripId = tripId,
                    averageSpeed = SpeedConverter(averageSpeed),
                    demVersion = demVersion,
                    distance = DistanceConverter(distance),
                    duration = TimeConverter(duration),
                    endLocation = convert(endLocation),
                    endTime = DateConverterHelper.createDateConverter(endTime),
                    grade = grade,
                    id = id,
                    idleTime = idleTime,
                    maxSpeed = SpeedConverter(maxSpeed),
                    memberDeviceId = memberDeviceId,
                    mobileAppDevice = mobileAppDevice ?: "",
                    mobileOsVersion = mobileOsVersion ?: "",
                    mobileAppVersion = mobileAppVersion ?: "",
                    programCode = programCode,
                    startLocation = convert(startLocation),
                    startTime = DateConverterHelper.createDateConverter(startTime),
                    terminateId = DrivingEngineTypeConverter.toTerminationType(
                        tripTerminateId
                    ),
                    terminateReason = DrivingEngineTypeConverter.toTerminationReason(
                        tripTerminateReason
                    ),
                    driverPassengerPrediction = convertToPassengerMode(driverPassengerPrediction),
                    userLabeledDriverPassenger = convertToPassengerMode(userLabeledDriverPassenger),
                    userLabeledVehicleMode = convertToVehicleMode(userLabeledVehicleMode),
                    vehicleModePrediction = convertToVehicleMode(vehicleModePrediction),
                    eventDetails = convertEventDetails(eventDetails, demVersion)
                )
            }
        }
        // The status's error list is turned into the exception message.
        throw ConversionException(schema.status.errors.toMessage())
    }

    /**
     * Maps each GPS trail fix, in order, to a geopoint with its location, time, accuracy, bearing
     * and speed.
     */
    override fun convert(gpsEndpoints: TripGeopointSchema): List<TripGeopoint> {
        // If geopointData, tripGeopointInfo or gpsTrails is null, an empty mutable list is
        // returned instead of failing.
        return gpsEndpoints.geopointData?.tripGeopointInfo?.gpsTrails?.map {
            TripGeopoint(
                latitude = it.location.latitude,
                longitude = it.location.longitude,
                timestamp = it.time,
                accuracy = it.accuracy,
                bearing = it.bearing,
                speed = it.speed,
                address = reverseGeocoder
            )

        } ?: mutableListOf()
    }
}
