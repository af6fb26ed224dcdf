/*
 * Wraps a fuel economy reading with its log, the previous log and a status, and maps the whole
 * record to and from the VehicleApi form.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

data class FuelEconomyDetail(
    var logGuid: String,
    var previousLogGuid: String? = null,
    var status: FuelEconomyStatus,
    var fuelEconomy: FuelEconomy? = null
)

fun VehicleApi.FuelEconomyDetail.toRepoType() = FuelEconomyDetail(
    logGuid = logGuid,
    previousLogGuid = previousLogGuid,
    status = status.toRepoType(),
    fuelEconomy = fuelEconomy?.toRepoType()
)

fun FuelEconomyDetail.toVehicleApiType() = VehicleApi.FuelEconomyDetail(
    logGuid = logGuid,
    previousLogGuid = previousLogGuid,
    status = status.toVehicleApiType(),
    fuelEconomy = fuelEconomy?.toVehicleApiType()
)
