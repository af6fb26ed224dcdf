/*
 * Driving event types with string values, a case-insensitive lookup, and a nullable mapping onto
 * VehicleApi event types.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.webservices.apis.VehicleApi

enum class WsEventTypeEnum(val value: String) {
    AGGRESSIVE_ACCELERATION("AGGRESSIVE_ACCELERATION"),
    COLLISION("COLLISION"),
    HARD_BRAKE("HARD_BRAKE"),
    PHONE_USE("PHONE_USE"),
    SPEEDING("SPEEDING"),
    HARD_TURN("HARD_TURN"),
    STOP_SIGN_VIOLATION("STOP_SIGN_VIOLATION");
    companion object {
        @JvmStatic
        fun fromValue(text: String): WsEventTypeEnum? {
            // Linear scan ignoring case; "hard_brake" returns HARD_BRAKE and unmatched text
            // returns null.
            return WsEventTypeEnum.values().find { it.value.equals(text, true) }
        }
    }

    override fun toString(): String {
        return value
    }
}

/**
 * Defined on a nullable receiver so a null type maps to null; five types map to same-named
 * VehicleApi values.
 */
fun WsEventTypeEnum?.toVehicleApiEventType(): VehicleApi.EventEventType? = when (this) {
    null -> null
    WsEventTypeEnum.SPEEDING -> VehicleApi.EventEventType.SPEEDING
    WsEventTypeEnum.PHONE_USE -> VehicleApi.EventEventType.PHONE_USE
    WsEventTypeEnum.COLLISION -> VehicleApi.EventEventType.COLLISION
    WsEventTypeEnum.HARD_BRAKE -> VehicleApi.EventEventType.HARD_BRAKE
    WsEventTypeEnum.AGGRESSIVE_ACCELERATION -> VehicleApi.EventEventType.AGGRESSIVE_ACCELERATION
    // These two types have no VehicleApi counterpart and also yield null.
    WsEventTypeEnum.HARD_TURN -> null
    WsEventTypeEnum.STOP_SIGN_VIOLATION -> null
}
