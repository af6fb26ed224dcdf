/*
 * Holds one fuel economy reading as strings, each paired with a unit string, and copies it field
 * by field to and from the VehicleApi form.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * Values stay strings, so no parsing or unit conversion happens here.
 */
data class FuelEconomy(
    var distance: String,
    var distanceUnits: String,
    var quantity: String,
    var quantityUnits: String,
    var fuelEconomy: String,
    var fuelEconomyUnits: String
)

fun VehicleApi.FuelEconomy.toRepoType() = FuelEconomy(
    distance = distance,
    distanceUnits = distanceUnits,
    quantity = quantity,
    quantityUnits = quantityUnits,
    fuelEconomy = fuelEconomy,
    fuelEconomyUnits = fuelEconomyUnits
)

fun FuelEconomy.toVehicleApiType() = VehicleApi.FuelEconomy(
    distance = distance,
    distanceUnits = distanceUnits,
    quantity = quantity,
    quantityUnits = quantityUnits,
    fuelEconomy = fuelEconomy,
    fuelEconomyUnits = fuelEconomyUnits
)
