/*
 * Wraps the score payload under a required top-level "data" key.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimpleScoreSchema(
    @Json(name = "data")
    val `data`: SimpleScoreDataSchema
)
