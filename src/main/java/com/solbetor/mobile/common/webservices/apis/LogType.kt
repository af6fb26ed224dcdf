/*
 * Three log kinds. toString returns the raw value, such as "FuelLog", and from matches that value
 * exactly and case-sensitively, returning null for null or unknown strings.
 */
package com.solbetor.mobile.common.webservices.apis

enum class LogType(val value: String) {
    FUEL_LOG("FuelLog"),
    OIL_CHANGE_LOG("OilChangeLog"),
    MAINTENANCE_LOG("MaintenanceLog");

    override fun toString(): String {
        return value
    }

    companion object {
        fun from(string: String?): LogType? {
            return values().find {
                it.value == string
            }
        }
    }
}
