/*
 * Lists the two export modes, each carrying its own string value.
 */
package com.solbetor.mobile.garage.repository.entities

enum class ExportMode(val value: String) {
    FUEL_LOGS("FuelLog"),
    DRIVES("DriveLog");
}
