/*
 * Moshi JSON envelope whose optional data field holds the fuel efficiency payload.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FuelEfficiencySchema(
    val data: FuelEfficiencyDataSchema?
)
