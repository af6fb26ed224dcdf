/*
 * Lists store amenity codes, each carrying a string value identical to its constant name, and
 * converts arbitrary values to and from those codes.
 */
package com.caltano.platform.swiftlyservice.consumer.model

import kotlinx.serialization.Serializable

/**
 * Store amenities
 *
 * Values: RED_BOX, HELIUM, ICE, TOBACCO, ALCOHOL, FROZEN, BILLPAY, ATM, WATER, EBT, WIC, PROPANE, BEER_WINE, PRODUCE, DELIVERY, SEASONAL, WALLS, AUTOMATIC_DOORS, FLOORS, FLUORESCENT_LIGHTS, ELEVATOR_MUSIC
 */
@Serializable
enum class StoreAmenity(
    val value: String,
) {
    RED_BOX("RED_BOX"),
    HELIUM("HELIUM"),
    ICE("ICE"),
    TOBACCO("TOBACCO"),
    ALCOHOL("ALCOHOL"),
    FROZEN("FROZEN"),
    BILLPAY("BILLPAY"),
    ATM("ATM"),
    WATER("WATER"),
    EBT("EBT"),
    WIC("WIC"),
    PROPANE("PROPANE"),
    BEER_WINE("BEER_WINE"),
    PRODUCE("PRODUCE"),
    DELIVERY("DELIVERY"),
    SEASONAL("SEASONAL"),
    WALLS("WALLS"),
    AUTOMATIC_DOORS("AUTOMATIC_DOORS"),
    FLOORS("FLOORS"),
    FLUORESCENT_LIGHTS("FLUORESCENT_LIGHTS"),
    ELEVATOR_MUSIC("ELEVATOR_MUSIC");

    /**
     * encode relies on this to yield the string value.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Returns the amenity's string value; any other input, including null, gives null.
         */
        fun encode(value: kotlin.Any?): kotlin.String? =
            if (value is StoreAmenity) "$value" else null

        fun decode(value: kotlin.Any?): StoreAmenity? =
            value?.let {
                val normalizedValue = it.toString().lowercase()
                // Accepts the same enum instance or a case-insensitive text match, so "ice"
                // decodes to ICE; unmatched input gives null.
                StoreAmenity.entries.firstOrNull { it == value || normalizedValue == it.toString().lowercase() }
            }
    }
}
