/*
 * Lists point of interest categories by their JSON strings. PointOfInterestTypeAdapter reads them
 * strictly through fromValue, so an unknown category fails the parse.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(PointOfInterestTypeAdapter::class)
enum class PointOfInterestType(val value: String) {
    FUEL_STATION("fuel_station"),
    CONVENIENCE_STORE("convenience_store");

    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromValue(text: String): PointOfInterestType {
            return findByValue(text)
        }

        /**
         * Requires an exact, case-sensitive match, so "Fuel_Station" throws.
         */
        private fun findByValue(text: String): PointOfInterestType {
            for (type in values()) {
                if (type.toString() == text) {
                    return type
                }
            }
            // Unknown text throws, unlike the status enums in this package, which return null.
            throw IllegalArgumentException("Invalid value")
        }
    }
}
