/*
 * Moshi JSON user location with required longitude and latitude doubles.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserLocationSchema(
    val longitude: Double,
    val latitude: Double
)
