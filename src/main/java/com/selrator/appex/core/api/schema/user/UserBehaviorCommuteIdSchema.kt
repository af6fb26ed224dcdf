/*
 * Wraps one required commuteId string, mapped to the JSON key commuteId.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json

internal class UserBehaviorCommuteIdSchema(
    @Json(name = "commuteId") val commuteId: String
)
