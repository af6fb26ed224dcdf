/*
 * Turns trip-detail and GPS-trail responses into domain objects. The public convert for
 * TripDetailsSchema first rejects any status code outside 200..299. It then unwraps data and
 * tripInfo and builds a TripDetail, converting each nested event and location through the private
 * overloads and the BaseConverter helpers. The GPS-trail convert maps each trail point to an
 * Android Location.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.EventDetailSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsDataSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointGpsTrailSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripInfoSchema
import com.selrator.appex.core.api.trips.DriverPassengerMode
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripEventDetail
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit

class TripDetailConverterImpl(exceptionManager: ExceptionManager) :
	BaseConverter(exceptionManager), TripDetailConverter {
	override fun convert(schema: TripDetailsSchema): TripDetail {
		return schema.status.let {
			if (it.code !in 200..299) {
				// A failed status throws with the server error messages joined by newlines, and
				// the data is never read.
				throw ConversionException(toMessage(it.errors))
			}
			convert(schema.data)
		}
	}

	private fun convert(schema: TripDetailsDataSchema): TripDetail {
		return convert(schema.tripInfo)
	}

	private fun convert(schema: TripInfoSchema): TripDetail {
		// The user-labeled driver/passenger value is read without a vehicle mode, so an
		// unrecognized value becomes UNKNOWN. The predicted value is paired with the predicted
		// vehicle mode, so it defaults to DRIVER when that mode is "automobile". Null app device,
		// app version and OS version strings become empty.
		return TripDetail(
			tripId = schema.id,
			averageSpeed = SpeedConverter(schema.averageSpeed),
			startTime = DateConverterHelper.createDateConverter(schema.startTime),
			endTime = DateConverterHelper.createDateConverter(schema.endTime),
			distance = DistanceConverter(schema.distance),
			duration = TimeConverter(schema.duration),
			grade = schema.grade,
			maxSpeed = SpeedConverter(schema.maxSpeed),
			endLocation = convert(schema.endLocation),
			startLocation = convert(schema.startLocation),
			events = convert(schema.eventDetails, schema.demVersion),
			terminationType = DrivingEngineTypeConverter.toTerminationType(schema.tripTerminateId),
			terminationReason = DrivingEngineTypeConverter.toTerminationReason(schema.tripTerminateReason),
			userLabeledDriverPassenger = convertToPassengerMode(schema.userLabeledDriverPassenger),
			userLabeledVehicleMode = convertToVehicleMode(schema.userLabeledVehicleMode),
			vehicleModePrediction = convertToVehicleMode(schema.vehicleModePrediction),
			demVersion = schema.demVersion,
			memberDeviceId = schema.memberDeviceId,
			programCode = schema.programCode,
			driverPassengerPrediction = convertToPassengerMode(
				schema.driverPassengerPrediction,
				schema.vehicleModePrediction
			),
			idleTime = schema.idleTime,
			mobileAppDevice = schema.mobileAppDevice ?: "",
			mobileAppVersion = schema.mobileAppVersion ?: "",
			mobileOsVersion = schema.mobileOsVersion ?: ""
		)
	}

	private fun convert(
		eventDetails: List<EventDetailSchema>?,
		demVersion: String?
	): List<TripEventDetail> {

		// A null list gives an empty list. Otherwise, events that
		// isValidCustomerFacingDrivingEvent rejects for the trip's demVersion are dropped before
		// conversion, with a null demVersion passed as empty.
		return eventDetails?.let {
			it.filter { event ->
				DrivingEvent.isValidCustomerFacingDrivingEvent(event.type, demVersion.orEmpty())
			}
		}?.map { convert(it) } ?: emptyList()
	}


	private fun convert(schema: EventDetailSchema): TripEventDetail {
		// Event duration is read in seconds and distance in miles, while the trip-level
		// TimeConverter and DistanceConverter are built without an explicit unit.
		return TripEventDetail(
			type = DrivingEventType.from(schema.type),
			duration = TimeConverter(schema.duration, TimeUnit.SECONDS),
			startLocation = convert(schema.startLocation),
			endLocation = convert(schema.endLocation),
			startTime = DateConverterHelper.createDateConverter(schema.startTimestamp),
			endTime = DateConverterHelper.createDateConverter(schema.endTimestamp),
			sampleSpeed = SpeedConverter(schema.sampleSpeed),
			speedChange = SpeedConverter(schema.speedChange),
			distance = DistanceConverter(
				schema.milesDriven,
				DistanceConverter.DistanceUnit.MILE
			),
			gpsSignalStrength = schema.gpsSignalStrength,
			sensorMethod = schema.sensorMethod?.let {
				// A missing sensorMethod gives SensorType.UNKNOWN; a present value is converted to
				// Int before the lookup.
				DrivingEngineTypeConverter.toSensorType(it.toInt())
			} ?: SensorType.UNKNOWN
		)
	}

	override fun convert(
		gpsEndpoints: TripGeopointSchema
	): List<Location> {
		// A null at any level of the geopoint nesting gives an empty list; otherwise the trail
		// order is kept.
		return gpsEndpoints.geopointData?.tripGeopointInfo?.gpsTrails?.map { schema ->
			convert(schema)
		} ?: emptyList()
	}

	private fun convert(schema: TripGeopointGpsTrailSchema): Location =
		Location("gps").apply {
			// Each point's time comes from the schema timestamp through DateConverterHelper;
			// accuracy, bearing and speed are narrowed to Float to fit Location's fields.
			time = DateConverterHelper.createDateConverter(schema.time).toTime()
			latitude = schema.location.latitude
			longitude = schema.location.longitude
			accuracy = schema.accuracy.toFloat()
			bearing = schema.bearing.toFloat()
			speed = schema.speed.toFloat()
		}
}
