/*
 * Moshi JSON reconnect response with an optional status and optional data payload.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReconnectResponseSchema(
    val status: Int?,
    val data: ReconnectResponseDataSchema?
)
