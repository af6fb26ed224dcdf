/*
 * Maps a VehicleApi fuel log bundle to FuelLogPOI; a null poi or fuelEconomy stays null.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.FuelLogPoi.toRepoType() : FuelLogPOI {
    return FuelLogPOI(log.toRepoType(), poi?.toRepoType(), fuelEconomy?.toRepoType())
}
