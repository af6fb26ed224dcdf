/*
 * Describes the score payload as Moshi reads and writes it: activity window and calculation time
 * as strings, score, mileage, trip count and user id, each nullable so an absent key stays null.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimpleScoreDataSchema(
    @Json(name = "earliestActiveDatetime")
    val earliestActiveDatetime: String?,
    @Json(name = "latestActiveDatetime")
    val latestActiveDatetime: String?,
    @Json(name = "score")
    val score: Int?,
    @Json(name = "timeCalculated")
    val timeCalculated: String?,
    @Json(name = "totalMiles")
    val totalMiles: Float?,
    @Json(name = "tripCount")
    val tripCount: Int?,
    @Json(name = "userId")
    val userId: String?
)
