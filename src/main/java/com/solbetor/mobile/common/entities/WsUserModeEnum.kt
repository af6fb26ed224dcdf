package com.solbetor.mobile.common.entities

/**
* Determines whether the user is the driver or passenger
*
* Values: DRIVER,PASSENGER
*/

enum class WsUserModeEnum(val value: String) {

    DRIVER("DRIVER"),

    PASSENGER("PASSENGER");
    /**
     * String conversion gives the wire value, such as "DRIVER".
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Matching ignores case and returns null when no value matches.
         */
        @JvmStatic
        fun fromValue(text: String): WsUserModeEnum? = WsUserModeEnum.values().find { it.value.equals(text, true) }
    }
}
