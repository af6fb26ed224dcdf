/*
 * Gson model for a list of vehicle types, each with an identifier, display name and display order,
 * all stored as mutable strings.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class VehicleTypes(
    @SerializedName("vehicle_types") var vehicleList: List<VehicleType>
) {
    data class VehicleType(
        @SerializedName("type_identifier") var typeIdentifier: String,
        @SerializedName("display_name") var displayName: String,
        @SerializedName("display_order") var displayOrder: String
    )
}
