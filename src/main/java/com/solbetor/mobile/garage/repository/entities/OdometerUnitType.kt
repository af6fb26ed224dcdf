/*
 * Represents the odometer distance unit in three forms: the short JSON code ("mi"/"km"), a
 * localized display label, and a loose distance-unit setting. Each form has its own lookup.
 * Display names come from the app context on every call, so those lookups need ServiceLocator to
 * be set up.
 */
package com.solbetor.mobile.garage.repository.entities

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.DistanceUnitHelper
import com.google.gson.annotations.JsonAdapter
import unnamed.StringResources

@JsonAdapter(OdometerUnitTypeAdapter::class)
enum class OdometerUnitType(val value: String) {
    MILES("mi"),
    KILOMETER("km");

    /**
     * Resolves the label through ServiceLocator each time, so the result follows the current
     * locale.
     */
    fun getDisplayName(): String {
        return when (this) {
            MILES -> ServiceLocator.getComponent().getContext().getString(StringResources.label_miles)
            KILOMETER -> ServiceLocator.getComponent().getContext().getString(StringResources.label_kilometers)
        }
    }

    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromValue(text: String): OdometerUnitType {
            return findByValueIgnoreCase(text)
        }

        /**
         * Matches the short code without regard to case, so "KM" gives KILOMETER; anything else
         * throws.
         */
        private fun findByValueIgnoreCase(text: String): OdometerUnitType {
            for (type in values()) {
                if (type.toString().equals(text, true)) {
                    return type
                }
            }
            throw IllegalArgumentException("Invalid value")
        }

        @JvmStatic
        fun fromDisplayName(text: String): OdometerUnitType {
            return findByDisplayName(text)
        }

        /**
         * Compares against the labels localized right now, so a label saved under another locale
         * may throw here.
         */
        private fun findByDisplayName(text: String): OdometerUnitType {
            for (type in values()) {
                if (type.getDisplayName().equals(text, true)) {
                    return type
                }
            }
            throw IllegalArgumentException("Invalid value")
        }

        @JvmStatic
        fun fromSelectedDistanceUnit(text: String): OdometerUnitType {
            return findBySelectedDistanceUnit(text)
        }

        private fun findBySelectedDistanceUnit(text: String): OdometerUnitType {
            // Exact and case-sensitive: "mi" and "miles" give MILES, and "km" gives KILOMETER.
            return when (text) {
                "mi", "miles" -> MILES
                "km" -> KILOMETER
                else -> {
                    // Any other text, such as "KM" or "kilometers", falls back to
                    // DistanceUnitHelper.isMiles(), so this lookup never throws.
                    if (DistanceUnitHelper.isMiles())
                        MILES
                    else KILOMETER
                }
            }
        }
    }
}
