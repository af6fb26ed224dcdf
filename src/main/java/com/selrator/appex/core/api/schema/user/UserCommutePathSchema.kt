/*
 * Holds one commute path entry: an integer id, a latest-trip string, an integer count and a
 * probability, all of them required and non-null.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserCommutePathSchema(
    @Json(name = "pathId") val pathId: Int,
    @Json(name = "pathLatestTrip") val pathLatestTrip: String,
    @Json(name = "pathCount") val pathCount: Int,
    @Json(name = "pathProbability") val pathProbability: Double
)
