/*
 * Holds a trips response's status block: an integer code, version and request id strings, and a
 * list of errors, all non-null and without defaults.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripsStatusSchema(
    @Json(name = "code") val code: Int,
    @Json(name = "version") val version: String,
    @Json(name = "requestId") val requestId: String,
    @Json(name = "errors") val errors: List<TripsErrorSchema>
)
