package com.selrator.appex.core.api.score

import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter

/**
 * A class for storing a set of score calculation results for a set of trips.
 * @property score the simple score.
 * @property totalDistance the total distance of the trips whose score influences the aggregate
 * score.
 * @property tripCount the number of trips whose score influences the aggregate score.
 * @property userId the id of the user that the score is being calculated for.
 * @property earliestActiveTime the earliest active time of the trips being aggregated.
 * @property latestActiveTime the latest active time of the trips being aggregated.
 * @property timeOfCalculation the time of the score calculation itself.
 */
class SimpleScore(
    val score: Int,
    val totalDistance: DistanceConverter,
    val tripCount: Int,
    val userId: String,
    val earliestActiveTime: DateConverter,
    val latestActiveTime: DateConverter,
    val timeOfCalculation: DateConverter
) {
    /**
     * Renders every property in declaration order as one brace-wrapped, comma-separated string.
     * The converter values appear through their own toString, so their format is decided there.
     */
    override fun toString() =
        "{score: $score, " +
                "totalDistance: $totalDistance, " +
                "tripCount: $tripCount, " +
                "userId: $userId, " +
                "earliestActiveTime: $earliestActiveTime, " +
                "latestActiveTime: $latestActiveTime, " +
                "timeOfCalculation: $timeOfCalculation}"
}
