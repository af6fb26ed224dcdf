/*
 * Turns fuel-efficiency network schemas into domain objects. Both public conversions pass each
 * trip through createFuelEfficiencyScoreDetail, which maps numeric scores with toFuelScore and
 * event lists with convertEventsList. Missing optional fields fall back to UNKNOWN, zero, an empty
 * string or an empty list, while a missing trip list raises ConversionException. Event severity is
 * read from underscore-separated text, and any parse failure yields UNKNOWN rather than an error.
 * The class keeps no state between calls.
 */
package com.selrator.appex.fuel.networking.convert

import androidx.annotation.VisibleForTesting
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.fuelefficiency.DrivingEventSeverity
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.fuelefficiency.FuelScore
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencyEventSchema
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema
import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencyTripSchema
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Default implementation to convert HTTP FuelEfficiency Responses to FuelEfficiency Response Domain Data Class Response
 */
class FuelEfficiencyConverterImpl : FuelEfficiencyConverter {

    @Throws(ConversionException::class)
    override fun convertToFuelEfficiencyScoreDetail(schema: FuelEfficiencySchema): FuelEfficiencyScoreDetail {
        // Only the first trip is converted. A null data or trips, an empty list where first()
        // throws, or any other exception inside are all rethrown as one ConversionException with
        // the same empty-body message.
        return try {
            schema.data?.trips?.let { networkObject ->
                createFuelEfficiencyScoreDetail(networkObject.first())
            } ?: throw ConversionException(
                httpErrorEmptyBody(
                    "FuelEfficiencyConverterImpl"
                )
            )
        } catch (exception: Exception) {
            throw ConversionException(
                httpErrorEmptyBody(
                    "FuelEfficiencyConverterImpl"
                )
            )
        }
    }

    @Throws(ConversionException::class)
    override fun convertToFuelEfficiencyScoreInfo(schema: FuelEfficiencySchema): FuelEfficiencyScoreInfo {
        val fuelEfficiencyScoreDetailsList = mutableListOf<FuelEfficiencyScoreDetail>()
        // Null data or trips throws, but an empty trips list passes and yields an info object with
        // no trips.
        schema.data?.trips?.let { trips ->
            trips.forEach {
                fuelEfficiencyScoreDetailsList.add(createFuelEfficiencyScoreDetail(it))
            }
        } ?: throw ConversionException(httpErrorEmptyBody("FuelEfficiencyConverterImpl"))

        // averageScore goes through toInt and toFuelScore, so a missing value or one outside 1..4
        // becomes FuelScore.UNKNOWN.
        return FuelEfficiencyScoreInfo(
            averageScore = schema.data?.averageScore?.toInt()?.toFuelScore()
                ?: FuelScore.UNKNOWN,
            trips = fuelEfficiencyScoreDetailsList
        )
    }

    /**
     * Formats with the device's default locale and time zone, so the same millis can give a
     * different day on different devices; 0 gives 1970-01-01 in UTC.
     */
    override fun toDayString(millis: Long): String =
        SimpleDateFormat(DATE_FORMAT_YYYY_MM_DD, Locale.getDefault()).format(Date(millis))

    private fun createFuelEfficiencyScoreDetail(fuelEfficiencyTripsModelList: FuelEfficiencyTripSchema): FuelEfficiencyScoreDetail {

        return FuelEfficiencyScoreDetail(
            tripId = fuelEfficiencyTripsModelList.tripId ?: "",
            score = fuelEfficiencyTripsModelList.score?.toInt()?.toFuelScore() ?: FuelScore.UNKNOWN,
            startTime = fuelEfficiencyTripsModelList.tripStart?.let {
                // tripStart must match this millisecond pattern; a missing tripStart still yields
                // a converter, built from null.
                DateConverterHelper.createDateConverter(
                    isoDateTime = it,
                    isoFormat = "yyyy-MM-dd HH:mm:ss.SSS",
                )
            } ?: DateConverterHelper.createDateConverter(
                isoDateTime = null,
            ),
            predictedGallonsUsed = fuelEfficiencyTripsModelList.predictedGallonsUsed?.toFloat() ?: 0.0f,
            idealGallonsUsed = fuelEfficiencyTripsModelList.idealGallonsUsed?.toFloat() ?: 0.0f,
            gallonsWasted = fuelEfficiencyTripsModelList.gallonsUsedDelta?.toFloat() ?: 0.0f,
            events = fuelEfficiencyTripsModelList.events?.convertEventsList() ?: arrayListOf()
        )
    }

    /**
     * Only 1 to 4 map to a score; 0, 5 or negatives give UNKNOWN.
     */
    internal fun Int.toFuelScore(): FuelScore {
        return when (this) {
            1 -> FuelScore.POOR
            2 -> FuelScore.AVERAGE
            3 -> FuelScore.GOOD
            4 -> FuelScore.VERY_GOOD
            else -> FuelScore.UNKNOWN
        }
    }

    /**
     * Keeps input order with one output per event; the numeric id picks the event type and the
     * type string picks the severity.
     */
    private fun List<FuelEfficiencyEventSchema>.convertEventsList(): ArrayList<FuelEfficiencyScoreEvent> {
        val eventList = arrayListOf<FuelEfficiencyScoreEvent>()
        this.forEach { hypermilingEvent ->
            eventList.add(
                FuelEfficiencyScoreEvent(
                    type = hypermilingEvent.id?.toInt()?.let {
                        DrivingEventType.from(
                            it
                        )
                    } ?: DrivingEventType.UNKNOWN,
                    severity = hypermilingEvent.type?.let { toDrivingEventSeverity(it) } ?: DrivingEventSeverity.UNKNOWN
                )
            )
        }
        return eventList
    }

    @VisibleForTesting
    internal fun toDrivingEventSeverity(severity: String): DrivingEventSeverity {
        // Speeding is checked first and wins over any severity segment. Malformed text, such as
        // one without the needed underscores, makes substring throw, which is caught here as
        // UNKNOWN.
        return try {
            if (isSpeedingEvent(severity)) {
                DrivingEventSeverity.NOT_APPLICABLE
            } else {
                when (parseSeverity(severity)) {
                    HARD -> DrivingEventSeverity.HARD
                    EXTREME -> DrivingEventSeverity.EXTREME
                    VERY_EXTREME -> DrivingEventSeverity.VERY_EXTREME
                    else -> DrivingEventSeverity.UNKNOWN
                }
            }
        } catch (e: Exception) {
            DrivingEventSeverity.UNKNOWN
        }
    }

    /**
     * Compares the text before the first underscore: speed_x gives true. With no underscore
     * indexOf returns -1 and substring throws.
     */
    private fun isSpeedingEvent(value: String): Boolean =
        value.substring(
            startIndex = 0,
            endIndex = value.indexOf("_", 0, true)
        ) == SPEEDING

    /**
     * Returns the text between the first and second underscores: a_hard_b gives hard. Without a
     * second underscore the end index is -1 and substring throws.
     */
    private fun parseSeverity(value: String): String {
        val start = value.indexOf("_", 0, true) + 1
        return value.substring(start,
            value.indexOf("_", start, true)
        )
    }

    /**
     * Severity constants must equal the parsed middle segment exactly, case included.
     */
    companion object {
        private const val SPEEDING = "speed"
        private const val HARD = "hard"
        private const val EXTREME = "ex"
        private const val VERY_EXTREME = "moex"
        private const val DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd"
    }
}
