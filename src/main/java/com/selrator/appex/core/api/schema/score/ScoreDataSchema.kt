/*
 * Moshi JSON driver score: overall and per-category scores, activity window and calculation time
 * as strings, observed days, total miles, trip count and user id, all nullable.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScoreDataSchema(
    val brakingScore: Int?,
    val distractedDrivingScore: Int?,
    val earliestActiveDatetime: String?,
    val latestActiveDatetime: String?,
    val observedDays: Int?,
    val score: Int?,
    val speedingScore: Int?,
    val timeCalculated: String?,
    val timeOfDayScore: Int?,
    val totalMiles: Float?,
    val tripCount: Int?,
    val userId: String?
)
