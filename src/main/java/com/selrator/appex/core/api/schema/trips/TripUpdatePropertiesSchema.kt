/*
 * Moshi JSON trip update body: user-labeled vehicle mode and driver-or-passenger, both nullable.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TripUpdatePropertiesSchema(
    val userLabeledVehicleMode: String?,
    val userLabeledDriverPassenger: String?
)
