/*
 * Moshi JSON enrollment model mapping the snake_case keys user_id, org_id and device_id onto
 * camelCase fields, each optional and null by default.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnrollSchema(
    @Json(name = "user_id") val userId: String? = null,
    @Json(name = "org_id") val orgId: String? = null,
    @Json(name = "device_id") val deviceId: String? = null
)
