package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both tokens are required; a missing or null one fails parsing.
 */
@JsonClass(generateAdapter = true)
class SessionRefreshTokensSchema(
    @Json(name = "mobileToken")
    val mobileToken: String,
    @Json(name = "refreshToken")
    val refreshToken: String,
)
