/*
 * Pairs an integer status with a required data payload; Moshi generates its JSON adapter.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class UserBehaviorSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: UserBehaviorSchemaData
)
