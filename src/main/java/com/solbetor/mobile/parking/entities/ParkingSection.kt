/*
 * Labels the groups of parking passes, each constant carrying a lowercase section string.
 */
package com.solbetor.mobile.parking.entities

enum class ParkingSection(private val section: String) {
    ACTIVE("active"),
    UPCOMING("upcoming"),
    PREVIOUS("previous")
}
