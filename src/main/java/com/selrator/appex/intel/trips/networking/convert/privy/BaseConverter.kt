/*
 * Maps between trip enums and the lowercase strings exchanged with the server, turns server
 * locations and day strings into Android and epoch values, and joins server error messages.
 * Subclasses call these helpers while building or reading schemas. Day parsing and formatting both
 * use the "yyyy-MM-dd" pattern with the default locale, so a value formatted by toDayString parses
 * back through convertDay on the same device.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripLocationSchema
import com.selrator.appex.core.api.schema.trips.TripsErrorSchema
import com.selrator.appex.core.api.trips.DriverPassengerMode
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class BaseConverter(val exceptionManager: ExceptionManager) {


	private companion object {
		private const val TIME_GRANULATION_DAY = "yyyy-MM-dd"
	}

	internal fun convertFromPassengerMode(driverPassengerMode: DriverPassengerMode): String? =
		when (driverPassengerMode) {
			DriverPassengerMode.UNKNOWN -> null
			// "N/A" is what convertToPassengerMode reads back, in any case, as NOT_APPLICABLE;
			// UNKNOWN yields null, so no value is sent.
			DriverPassengerMode.NOT_APPLICABLE -> "N/A"
			else -> driverPassengerMode.toString().lowercase(Locale.ROOT)
		}

	/**
	 * Any mode other than AUTOMOBILE gives null: BUS with DRIVER gives null, while AUTOMOBILE with
	 * DRIVER gives "driver".
	 */
	internal fun convertFromPassengerMode(
		vehicleMode: VehicleMode,
		driverPassengerMode: DriverPassengerMode
	): String? = if (vehicleMode == VehicleMode.AUTOMOBILE) {
		convertFromPassengerMode(driverPassengerMode)
	} else null

	internal fun convert(location: TripLocationSchema): Location = Location("gps").apply {
		latitude = location.latitude
		longitude = location.longitude
	}

	/**
	 * Null input gives null and a blank string gives 0. A parse failure is reported to
	 * exceptionManager and then rethrown as ConversionException.
	 */
	internal fun convertDay(value: String?): Long? = try {
		value?.let {
			if (it.isNotBlank() && it.isNotEmpty())
		        SimpleDateFormat(TIME_GRANULATION_DAY, Locale.getDefault()).parse(it)?.time ?: 0L
	            else 0L
		}
	} catch (e: ParseException) {
		exceptionManager.notifyExceptionOccurred(e)
		throw ConversionException(e.message ?: "unable to convert from $value")
	}

	internal fun convertFromVehicleMode(vehicleMode: VehicleMode): String? =
		when (vehicleMode) {
			VehicleMode.UNKNOWN -> null
			else -> vehicleMode.toString().lowercase(Locale.ROOT)
		}

	internal fun convertToPassengerMode(passengerValue: String?, vehicleValue: String? = null)
	: DriverPassengerMode =
		convertToVehicleMode(vehicleValue).let { vehicleMode ->
			when (passengerValue?.lowercase(Locale.ROOT)) {
				"driver" -> DriverPassengerMode.DRIVER
				"passenger" -> DriverPassengerMode.PASSENGER
				"n/a" -> DriverPassengerMode.NOT_APPLICABLE
				else -> {
					// A missing or unrecognized passenger value defaults to DRIVER only when the
					// vehicle string is "automobile" in any case; otherwise it is UNKNOWN.
					if (vehicleMode == VehicleMode.AUTOMOBILE)
						DriverPassengerMode.DRIVER
					else
						DriverPassengerMode.UNKNOWN
				}
			}
		}

	internal fun convertToVehicleMode(value: String?): VehicleMode =
		when (value?.lowercase(Locale.ROOT)) {
			"airplane" -> VehicleMode.AIRPLANE
			"bicycle" -> VehicleMode.BICYCLE
			"bus" -> VehicleMode.BUS
			"boat" -> VehicleMode.BOAT
			"other" -> VehicleMode.OTHER
			"train" -> VehicleMode.TRAIN
			"automobile" -> VehicleMode.AUTOMOBILE
			"motorcycle" -> VehicleMode.MOTORCYCLE
			else -> VehicleMode.UNKNOWN
		}

	internal fun toDayString(millis: Long) =
		SimpleDateFormat(TIME_GRANULATION_DAY, Locale.getDefault()).format(
			Date(
				millis
			)
		)

	internal fun toMessage(errors: List<TripsErrorSchema>) =
		errors.fold(StringBuilder()) { acc, schema ->
			if (acc.isNotEmpty()) {
				acc.append("\n")
			}
			acc.append(schema.message)
		}.toString()

}
