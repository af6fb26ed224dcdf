/*
 * Holds an origin area as two corner locations plus a dwell duration, each bound to its same-named
 * JSON key.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserOriginSchema(
    @Json(name = "northeast")
    val northeast: UserLocationSchema,
    @Json(name = "southwest")
    val southwest: UserLocationSchema,
    @Json(name = "dwellDuration")
    val dwellDuration : UserDurationSchema
)
