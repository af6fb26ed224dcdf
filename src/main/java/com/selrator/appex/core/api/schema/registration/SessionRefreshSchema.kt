/*
 * Moshi model pairing an integer status with a SessionRefreshTokensSchema that JSON calls data and
 * Kotlin calls keys.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionRefreshSchema(
    @Json(name = "status")
    val status: Int,
    @Json(name = "data")
    val keys: SessionRefreshTokensSchema
)
