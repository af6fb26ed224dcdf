/*
 * Moshi JSON model for one error in a geopoint status, both fields optional.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripGeopointStatusErrorSchema(
    val code: String?,
    val message: String?
)
