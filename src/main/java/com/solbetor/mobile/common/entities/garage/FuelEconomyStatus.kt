/*
 * Lists the outcomes a fuel economy calculation can have, each with the string used for it in
 * JSON, and maps them one to one with the VehicleApi status type. Gson reads and writes the enum
 * through FuelEconomyStatusTypeAdapter, which uses fromValue and value.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi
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
     * fromValue compares against this string, so changing it changes which JSON text is accepted.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Matching ignores case, so "NOFILL" gives NO_FILL; text that matches no entry throws
         * IllegalArgumentException instead of returning null.
         */
        @JvmStatic
        fun fromValue(text: String) =
            values().firstOrNull { it.toString().equals(text, ignoreCase = true) }
                ?: throw IllegalArgumentException("Invalid value")
    }
}

fun VehicleApi.FuelEconomyDetailStatus.toRepoType(): FuelEconomyStatus {
    return when (this) {
        VehicleApi.FuelEconomyDetailStatus.COMPLETE -> FuelEconomyStatus.COMPLETE
        VehicleApi.FuelEconomyDetailStatus.MISSING_PREVIOUS -> FuelEconomyStatus.MISSING_PREVIOUS
        VehicleApi.FuelEconomyDetailStatus.NO_FILL -> FuelEconomyStatus.NO_FILL
        VehicleApi.FuelEconomyDetailStatus.NO_FILL_PREVIOUS -> FuelEconomyStatus.NO_FILL_PREVIOUS
        VehicleApi.FuelEconomyDetailStatus.INVALID_ODOMETER -> FuelEconomyStatus.INVALID_ODOMETER
        VehicleApi.FuelEconomyDetailStatus.NO_AMOUNT_FILLED -> FuelEconomyStatus.NO_AMOUNT_FILLED
    }
}

fun FuelEconomyStatus.toVehicleApiType(): VehicleApi.FuelEconomyDetailStatus {
    // This when is an expression over this enum, so a new FuelEconomyStatus entry needs a branch
    // here before the code compiles.
    return when (this) {
        FuelEconomyStatus.COMPLETE -> VehicleApi.FuelEconomyDetailStatus.COMPLETE
        FuelEconomyStatus.MISSING_PREVIOUS -> VehicleApi.FuelEconomyDetailStatus.MISSING_PREVIOUS
        FuelEconomyStatus.NO_FILL -> VehicleApi.FuelEconomyDetailStatus.NO_FILL
        FuelEconomyStatus.NO_FILL_PREVIOUS -> VehicleApi.FuelEconomyDetailStatus.NO_FILL_PREVIOUS
        FuelEconomyStatus.INVALID_ODOMETER -> VehicleApi.FuelEconomyDetailStatus.INVALID_ODOMETER
        FuelEconomyStatus.NO_AMOUNT_FILLED -> VehicleApi.FuelEconomyDetailStatus.NO_AMOUNT_FILLED
    }
}
