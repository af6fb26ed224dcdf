package com.solbetor.mobile.common.entities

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
            return WsEventTypeEnum.values().find { it.value.equals(text, true) }
        }
    }

    override fun toString(): String {
        return value
    }
}
