/*
 * Maps a nullable WsUserModeEnum to the API trip mode, with null treated as DRIVER.
 */
package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.webservices.apis.VehicleApi

internal fun WsUserModeEnum?.toUserMode(): VehicleApi.TripUserMode {
    return when (this) {
        null -> VehicleApi.TripUserMode.DRIVER
        WsUserModeEnum.DRIVER -> VehicleApi.TripUserMode.DRIVER
        WsUserModeEnum.PASSENGER -> VehicleApi.TripUserMode.PASSENGER
    }
}
