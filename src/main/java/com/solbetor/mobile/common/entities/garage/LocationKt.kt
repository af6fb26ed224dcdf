/*
 * Converts Location between the VehicleApi shape and the local entity, passing the seven fields
 * across by name in each direction with no checks or defaults.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.Location.toLocationRepoType(): Location {
    return Location(
        name = name,
        address = address,
        city = city,
        state = state,
        country = country,
        lat = lat,
        lng = lng
    )
}

fun Location.toVehicleApiType(): VehicleApi.Location {
    return VehicleApi.Location(
        name = name,
        address = address,
        city = city,
        state = state,
        country = country,
        lat = lat,
        lng = lng
    )
}
