/*
 * Moshi model holding two required strings, mobileToken and refreshToken, under the same JSON
 * names.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReconnectResponseDataSchema(
    @Json(name = "mobileToken")
    val mobileToken: String,
    @Json(name = "refreshToken")
    val refreshToken: String
)
