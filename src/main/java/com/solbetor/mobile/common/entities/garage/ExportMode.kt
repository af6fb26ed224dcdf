/*
 * Names the two export kinds, each paired with its log identifier string.
 */
package com.solbetor.mobile.common.entities.garage

enum class ExportMode(val value: String) {
    FUEL_LOGS("FuelLog"), DRIVES("DriveLog"),
}
