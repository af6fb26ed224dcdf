package com.selrator.appex.logging.data

import com.squareup.moshi.Json

/** One logged event, with the device and SDK state at the time it happened. */
data class Event(
    @Json(name = "id") val eventId: String,
    @Json(name = "description") val eventDescription: String,
    @Json(name = "details") val details: List<EventDetail>,
    @Json(name = "timestamp") val eventDate: Long,
)
