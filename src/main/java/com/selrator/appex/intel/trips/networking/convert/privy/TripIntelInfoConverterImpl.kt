/*
 * Turns trip summary responses into TripIntelInfo values. A single response is first checked for a
 * 2xx status and then converted together with its paging block and the caller's offset. A list of
 * responses is merged into one trip list instead, and that result never carries paging. Both paths
 * meet in the private convert, which maps the since and until days, every trip and an optional
 * TripPaging. Each TripDataSchema becomes a TripInfo whose speeds, distance and duration are
 * wrapped in measurement converters, while the prediction fields go through helpers inherited from
 * BaseConverter.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.DateConverterHelper.createDateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.TripDataSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripsDataSchema
import com.selrator.appex.core.api.schema.trips.TripsPagingSchema
import com.selrator.appex.core.api.trips.TripInfo
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripPaging
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit

internal class TripIntelInfoConverterImpl(
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripIntelInfoConverter {

    override fun convert(schema: TripSummarySchema, offset: Int): TripIntelInfo {
        // Any status code outside 200..299 stops conversion with a ConversionException built from
        // the status errors, so 404 throws while 204 passes through.
        schema.status
            .takeIf { it.code in 200..299 }
            ?: throw ConversionException(
                toMessage(schema.status.errors)
            )
        return convert(schema.data, schema.paging, offset)
    }

    override fun convert(pages: List<TripSummarySchema>): TripIntelInfo {
        return if (pages.isNotEmpty()) {
            // Pages whose trips are null are skipped, and the rest are appended in page order, so
            // every trip from the first page comes before any trip from the second.
            val trips =
                pages.mapNotNull { it.data.trips }.fold(ArrayList<TripDataSchema>()) { trips, tripsData ->
                    trips.apply { addAll(tripsData) }
                }
            // Only the first page's since and until are kept; the date range of every later page
            // is dropped.
            val schemaData =
                TripsDataSchema(
                    since = pages.first().data.since,
                    until = pages.first().data.until,
                    trips = trips
                )
            // A null offset makes the paging step return null, so a merged result never has
            // paging.
            convert(schemaData, null, null)
        } else {
            // With no pages at all, the result has zeros for both days, no trips and no paging,
            // and convertDay is never called.
            TripIntelInfo(0, 0, ArrayList(), null)
        }
    }

    private fun convert(
        schema: TripsDataSchema,
        paging: TripsPagingSchema?,
        offset: Int?
    ): TripIntelInfo {
        // A null trip list is treated as empty, so the trip and paging steps still run.
        val trips = schema.trips ?: emptyList()
        return TripIntelInfo(
            convertDay(schema.since),
            convertDay(schema.until),
            convertTrips(trips),
            convert(trips, paging, offset)
        )
    }

    private fun convert(
        trips: List<TripDataSchema>,
        paging: TripsPagingSchema?,
        offset: Int?
    ) = when {
        // The branch order decides the count: with no offset there is no paging, and a server
        // paging block supplies its own count. Otherwise only offset 0 uses the number of returned
        // trips, so 25 trips at offset 0 give TripPaging(25, 0), while offset 50 without paging
        // gives null.
        offset == null -> null
        paging != null -> TripPaging(paging.count, offset)
        offset == 0 -> TripPaging(trips.size, offset)
        else -> null
    }

    private fun convertTrips(trips: List<TripDataSchema>): List<TripInfo> =
        trips.map {
            convert(it)
        }

    /**
     * A missing device id becomes "", and the raw duration is read as seconds. The driver or
     * passenger prediction is also given the vehicle mode prediction, while the user-labelled
     * driver or passenger value is converted on its own.
     */
    private fun convert(trip: TripDataSchema): TripInfo =
        TripInfo(
            id = trip.id,
            memberDeviceId = trip.memberDeviceId ?: "",
            rejectCode = trip.rejectCode,
            rejectReason = trip.rejectReason,
            startLocation = convert(trip.startLocation),
            endLocation = convert(trip.endLocation),
            startTime = trip.startTime.createDateConverter(),
            endTime = trip.endTime.createDateConverter(),
            speedingCount = trip.speedingCount,
            hardBrakingCount = trip.hardBrakingCount,
            extremeBrakingCount = trip.extremeBrakingCount,
            averageSpeed = SpeedConverter(trip.averageSpeed),
            maxSpeed = SpeedConverter(trip.maxSpeed),
            totalDistance = DistanceConverter(trip.distance),
            duration = TimeConverter(trip.duration, TimeUnit.SECONDS),
            grade = trip.grade,
            vehicleModePrediction = convertToVehicleMode(trip.vehicleModePrediction),
            driverPassengerPrediction = convertToPassengerMode(
                trip.driverPassengerPrediction,
                trip.vehicleModePrediction
            ),
            userLabeledDriverPassenger =
            convertToPassengerMode(trip.userLabeledDriverPassenger),
            userLabeledVehicleMode = convertToVehicleMode(
                trip.userLabeledVehicleMode
            )

        )
}
