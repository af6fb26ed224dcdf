/*
 * Moshi JSON trips error; code and message default to null when missing.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripsErrorSchema(
    val code: String? = null,
    val message: String? = null
)
