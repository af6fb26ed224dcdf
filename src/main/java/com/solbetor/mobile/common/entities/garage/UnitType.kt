/*
 * Defines the two fuel volume units, each tied to the lowercase string used in JSON and in
 * toString. Gson reads and writes the enum through UnitTypeTypeAdapter, which relies on fromValue.
 * Two extension functions map one to one between this enum and VehicleApi.FuelLogUnit.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(value = UnitTypeTypeAdapter::class)
enum class UnitType(val value: String) {
    LITERS("liters"),
    GALLONS("gallons");

    override fun toString(): String {
        return value
    }

    companion object {
        // Case-insensitive lookup by serialized value
        @JvmStatic
        fun fromValue(text: String): UnitType {
            // The match ignores case, so "Liters" and "GALLONS" resolve, but "litres" matches
            // nothing and throws.
            for (type in values()) {
                if (type.toString().equals(text, true)) {
                    return type
                }
            }

            throw IllegalArgumentException("Invalid value")
        }
    }
}

/**
 * Both when expressions are exhaustive, so adding a constant to either enum forces both mappings
 * to be updated.
 */
internal fun VehicleApi.FuelLogUnit.toRepoType(): UnitType {
    return when (this) {
        VehicleApi.FuelLogUnit.LITERS -> UnitType.LITERS
        VehicleApi.FuelLogUnit.GALLONS -> UnitType.GALLONS
    }
}

internal fun UnitType.toVehicleApiType(): VehicleApi.FuelLogUnit {
    return when (this) {
        UnitType.LITERS -> VehicleApi.FuelLogUnit.LITERS
        UnitType.GALLONS -> VehicleApi.FuelLogUnit.GALLONS
    }
}
