/*
 * Maps the network mobility score response into domain objects. Data flows top-down:
 * convertSchemaToMobilityScore hands the score list to convertScores, which hands each entry's
 * events to convertEvents. toDayString is a separate formatting helper, and the class keeps no
 * state.
 */
package com.selrator.appex.mobilityscore.networking.convert

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreEventSchema
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreResponseSchema
import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreSchema
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MobilityScoreConverterImpl : MobilityScoreConverter {
    override fun convertSchemaToMobilityScore(data: MobilityScoreResponseSchema): DailyDriverPulse? {
        // Returns null when the payload's data is null; otherwise averageScore is carried over
        // unchanged.
        return data.data?.run {
            DailyDriverPulse(
                averageScore = averageScore,
                scores = convertScores(scores)
            )
        }
    }

    /**
     * Maps one-to-one and keeps order, so an empty list yields an empty list.
     */
    internal fun convertScores(scores: List<MobilityScoreSchema>): List<DailyDriverPulseDetail> {
        return scores.map {
            DailyDriverPulseDetail(
                tripId = it.tripId,
                tripStart = DateConverterHelper.createDateConverter(
                    it.tripStart,
                    MobilityScoreConverter.DATE_FORMAT_TRIP_START
                ),
                score = it.score,
                events = convertEvents(it.events)
            )
        }
    }

    internal fun convertEvents(events: List<MobilityScoreEventSchema>): List<DrivingEventType> {
        return events.map {
            // Any mapping of unknown ids is left to DrivingEventType.from.
            DrivingEventType.from(it.id)
        }
    }

    override fun toDayString(milliseconds: Long, format: String): String {
        // A fresh formatter per call avoids sharing a non-thread-safe SimpleDateFormat. It also
        // uses the device's default locale and time zone, so the same milliseconds can give a
        // different day on another device.
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(Date(milliseconds))
    }
}
