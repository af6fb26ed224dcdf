/*
 * Distance unit for odometer readings, written to JSON as its short code through
 * OdometerUnitTypeAdapter. fromValue and fromDisplayName match text case-insensitively and throw
 * IllegalArgumentException when nothing matches. fromSelectedDistanceUnit never throws and falls
 * back to a default based on the country.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.StringResources
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.CountryManager
import com.google.gson.annotations.JsonAdapter

//@formatter:off
@JsonAdapter(OdometerUnitTypeAdapter::class)
enum class OdometerUnitType(val value: String) {
    MILES("mi"),
    KILOMETER("km")
    ;

    /**
     * Returns the code, so MILES prints as "mi".
     */
    override fun toString() = value

    /**
     * Looked up from app string resources on every access, so the application must be reachable
     * through ServiceLocator.
     */
    val displayName: String
        get() =
            when(this) {
                MILES -> ServiceLocator.getInstance().getApplication().getString(StringResources.labelMiles)
                KILOMETER -> ServiceLocator.getInstance().getApplication().getString(StringResources.labelKilometers)
            }

    companion object {
        @JvmStatic
        fun fromValue(text: String): OdometerUnitType {
            OdometerUnitType.values().forEach {
                if (it.value.equals(text, ignoreCase = true)) {
                    return it
                }
            }

            throw IllegalArgumentException("Invalid value")
        }

        @JvmStatic
        fun fromSelectedDistanceUnit(text: String): OdometerUnitType {
            // Matching here is exact and case-sensitive: "km" gives KILOMETER, while "KM" or an
            // empty string goes to the else branch.
            return when (text) {
                "km" -> KILOMETER
                "mi", "miles" -> MILES
                else -> {
                    // Unknown unit: fall back to the default for the current country
                    if (CountryManager.usesMiles()) {
                        MILES
                    } else {
                        KILOMETER
                    }
                }
            }
        }

        @JvmStatic
        fun fromDisplayName(text: String): OdometerUnitType {
            OdometerUnitType.values().forEach {
                if (it.displayName.equals(text, ignoreCase = true)) {
                    return it
                }
            }

            throw IllegalArgumentException("Invalid value")
        }
    }
}
//@formatter:on
