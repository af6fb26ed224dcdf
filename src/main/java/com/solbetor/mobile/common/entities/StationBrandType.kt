/*
 * Station brand kinds keyed by integer; fromInt maps 0 and 1 and throws otherwise.
 */
package com.solbetor.mobile.common.entities

enum class StationBrandType(val type: Int) {
    CSTORE(0),
    FUEL(1);
    companion object {
        @JvmStatic
        fun fromInt(value: Int) = when (value) {
            0 -> CSTORE
            1 -> FUEL
            else -> throw IllegalArgumentException("Invalid value")
        }
    }
}
