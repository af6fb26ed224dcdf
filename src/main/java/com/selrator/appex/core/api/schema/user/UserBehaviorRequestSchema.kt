/*
 * Moshi JSON user behavior request: origin and destination points, departure and arrival
 * day-of-week and time as integers, a limit, demo flag and commute id, all null by default.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserBehaviorRequestSchema(
    val origin: UserLocationSchema? = null,
    val departureDayOfWeek: Int? = null,
    val departureTime: Int? = null,
    val destination: UserLocationSchema? = null,
    val arrivalDayOfWeek: Int? = null,
    val arrivalTime: Int? = null,
    val limit: Int? = null,
    val demo: Boolean? = null,
    val commuteId: String? = null
)
