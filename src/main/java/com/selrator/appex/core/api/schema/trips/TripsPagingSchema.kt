/*
 * Moshi JSON paging info holding a required trip count.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripsPagingSchema(
    val count: Int
)
