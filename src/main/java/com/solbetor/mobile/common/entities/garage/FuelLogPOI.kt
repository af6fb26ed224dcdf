/*
 * Pairs a fuel log with its optional point of interest and fuel economy details.
 */
package com.solbetor.mobile.common.entities.garage

data class FuelLogPOI(
    val log: FuelLog,
    var poi: PointOfInterest? = null,
    var fuelEconomy: FuelEconomyDetail? = null
)
