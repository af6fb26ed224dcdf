/*
 * One key-value string pair of an event, serialized by Moshi as key and value.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

data class EventDetail(
    @Json(name = "key") val key: String,
    @Json(name = "value") val value: String,
)
