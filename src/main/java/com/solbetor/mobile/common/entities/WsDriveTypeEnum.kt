/*
 * Drive classifications carrying a string value that toString returns unchanged.
 */
package com.solbetor.mobile.common.entities

enum class WsDriveTypeEnum(val value: String) {
    DRIVE("DRIVE"),
    INVALID("INVALID"),
    NON_DRIVING("NON_DRIVING");

    companion object {
        @JvmStatic
        fun fromValue(text: String): WsDriveTypeEnum? {
            // Case-insensitive match, so "drive" gives DRIVE; unknown text gives null.
            return WsDriveTypeEnum.values().find { it.value.equals(text, true) }
        }
    }

    override fun toString(): String {
        return value
    }
}
