/*
 * Parses severity strings into enum constants, ignoring case, and maps each constant onto the
 * VehicleApi event severity. Unlike the expense-type conversion, a null receiver stays null
 * instead of getting a default.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.webservices.apis.VehicleApi

enum class WsSeverityEnum(val value: String) {
    HIGH("HIGH"),
    LOW("LOW"),
    NOT_AVAILABLE("NOT_AVAILABLE");

    override fun toString(): String {
        return value.toString()
    }

    companion object {
        @JvmStatic
        fun fromValue(text: String): WsSeverityEnum? {
            for (severity in values()) {
                if (severity.value.equals(text, ignoreCase = true)) {
                    return severity
                }
            }
            return null
        }
    }
}

fun WsSeverityEnum?.toVehicleApiSeverity(): VehicleApi.EventSeverity? = when (this) {
    null -> null
    WsSeverityEnum.HIGH -> VehicleApi.EventSeverity.HIGH
    WsSeverityEnum.LOW -> VehicleApi.EventSeverity.LOW
    WsSeverityEnum.NOT_AVAILABLE -> VehicleApi.EventSeverity.NOT_AVAILABLE
}
