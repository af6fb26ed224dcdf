/*
 * Lists volume units by their JSON strings. UnitTypeTypeAdapter reads them through fromValue,
 * which ignores case and throws on unknown text.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(UnitTypeTypeAdapter::class)
enum class UnitType(val value: String) {
    LITERS("liters"),
    GALLONS("gallons");

    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromValue(text: String): UnitType {
            return findByValue(text)
        }

        private fun findByValue(text: String): UnitType {
            for (type in values()) {
                // Ignores case, so "Liters" and "LITERS" both resolve to LITERS.
                if (type.toString().equals(text, true)) {
                    return type
                }
            }
            // Text that matches no unit, such as "litres", throws instead of giving null.
            throw IllegalArgumentException("Invalid value")
        }
    }
}
