/*
 * Describes one event within a trip score: a numeric id and a type string.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreEventSchema(
    @Json(name = "id")
    val id: Int,
    @Json(name = "type")
    val type: String,
)
