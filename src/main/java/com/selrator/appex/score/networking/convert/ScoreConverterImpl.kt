/*
 * Converts a network score response into the app's Score model by unwrapping its data section and
 * copying each field across. Three timestamp strings are parsed with one shared pattern, and a
 * missing overall score, mileage or trip count is replaced by a default.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.schema.score.ScoreDataSchema
import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score

internal class ScoreConverterImpl : ScoreConverter {
    /**
     * Only schema.data is read; the wrapper adds nothing else to the resulting Score.
     */
    override fun toScore(schema: ScoreSchema): Score {
        return toScore(schema.data)
    }

    private fun toScore(schema: ScoreDataSchema): Score {
        // Nullable fields get defaults: a null score becomes 100, null totalMiles becomes a
        // distance of 0.0 and a null tripCount becomes 0, while the other scores pass through
        // unchanged.
        return Score(
            brakingScore = schema.brakingScore,
            distractedDrivingScore = schema.distractedDrivingScore,
            earliestActiveTime = DateConverterHelper.createDateConverter(
                schema.earliestActiveDatetime,
                TIME_FORMAT
            ),
            latestActiveTime = DateConverterHelper.createDateConverter(
                schema.latestActiveDatetime,
                TIME_FORMAT
            ),
            observedDays = schema.observedDays,
            overallScore = schema.score ?: 100,
            speedingScore = schema.speedingScore,
            timeCalculated = DateConverterHelper.createDateConverter(
                schema.timeCalculated,
                TIME_FORMAT
            ),
            timeOfDayScore = schema.timeOfDayScore,
            totalDistance = DistanceConverter(schema.totalMiles?.toDouble() ?: 0.0),
            tripCount = schema.tripCount ?: 0
        )
    }

    private companion object {
        /**
         * Pattern with milliseconds and an ISO-8601 zone designator such as Z, shared by all three
         * timestamps.
         */
        private const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX"
    }
}
