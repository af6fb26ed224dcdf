/*
 * Parses expense-type strings into enum constants, ignoring case, and converts them to the
 * VehicleApi trip expense type. toString returns the raw value, so a printed constant parses back
 * through fromValue.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.webservices.apis.VehicleApi

enum class WsExpenseTypeEnum(val value: String) {
    PERSONAL("personal"),
    BUSINESS("business");

    override fun toString(): String {
        return value.toString()
    }

    companion object {
        @JvmStatic
        fun fromValue(text: String): WsExpenseTypeEnum? {
            for (type in values()) {
                if (type.value.equals(text, ignoreCase = true)) {
                    return type
                }
            }
            return null
        }
    }
}

/**
 * A null receiver, such as an unmatched fromValue result, falls back to PERSONAL, so this
 * conversion never returns null.
 */
fun WsExpenseTypeEnum?.toVehicleApiExpenseType(): VehicleApi.TripExpenseType = when (this) {
    null -> VehicleApi.TripExpenseType.PERSONAL
    WsExpenseTypeEnum.PERSONAL -> VehicleApi.TripExpenseType.PERSONAL
    WsExpenseTypeEnum.BUSINESS -> VehicleApi.TripExpenseType.BUSINESS
}
