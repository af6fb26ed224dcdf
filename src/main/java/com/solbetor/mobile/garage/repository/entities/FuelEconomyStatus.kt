/*
 * Lists the fuel economy status codes as Gson serializes them. FuelEconomyStatusTypeAdapter writes
 * toString and reads through fromValue, and unknown text makes the read fail.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(FuelEconomyStatusTypeAdapter::class)
enum class FuelEconomyStatus(val value: String) {
    COMPLETE("complete"),
    MISSING_PREVIOUS("missingPrevious"),
    NO_FILL("noFill"),
    NO_FILL_PREVIOUS("noFillPrevious"),
    INVALID_ODOMETER("invalidOdometer"),
    NO_AMOUNT_FILLED("noAmountFilled");

    /**
     * The lookup compares against this value, so changing it changes which JSON strings parse.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromValue(text: String): FuelEconomyStatus {
            return findByValueIgnoreCase(text)
        }

        private fun findByValueIgnoreCase(text: String): FuelEconomyStatus {
            for (status in values()) {
                // The match ignores case, so "NOFILL" and "nofill" both resolve to NO_FILL.
                if (status.toString().equals(text, true)) {
                    return status
                }
            }
            // Any unmatched text throws instead of returning null, unlike the nullable lookups
            // elsewhere in this package.
            throw IllegalArgumentException("Invalid value")
        }
    }
}
