/*
 * Holds a garage vehicle and converts it to and from VehicleApi types. Outgoing data goes through
 * toVehicleApiType. Incoming data is built either from a VehicleView, which carries its own fuel
 * economy figures, or from a bare VehicleApi.Vehicle plus figures the caller supplies.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * Only id is read-only; the other fields are var, so a copy can be edited in place. The defaulted
 * fields do not have to be passed by the API mappers.
 */
data class Vehicle(
    val id: String,

    var vin: String?,

    var year: Int,

    var makeId: Int?,

    var make: String?,

    var modelId: Int?,

    var model: String,

    var trim: String?,

    var nickname: String?,

    var imageUrl: String?,

    var vehicleType: Type? = null,

    var odometerUnits: OdometerUnitType?,

    var isManuallyEntered: Boolean = false,

    var bestFuelEconomy: FuelEconomy? = null,

    var lastFuelEconomy: FuelEconomy? = null,

    var imageVersion: Int = 0
)

internal fun VehicleApi.Vehicle.VehicleType.toRepoType(): Type {
    return Type(displayName, typeIdentifier)
}

/**
 * A null make is sent as "". The fuel economy fields and imageVersion are not sent.
 */
internal fun Vehicle.toVehicleApiType() = VehicleApi.Vehicle(
    guid = id,
    type = VehicleApi.Vehicle.VehicleType(vehicleType?.displayName, vehicleType?.typeIdentifier),
    vin = vin,
    year = year,
    make = make ?: "",
    makeId = makeId,
    modelId = modelId,
    model = model,
    trim = trim,
    nickname = nickname,
    imageUrl = imageUrl,
    odometerUnits = odometerUnits?.toVehicleOdometerUnits(),
    manuallyEntered = isManuallyEntered
)

/**
 * A null manuallyEntered becomes false, and imageVersion keeps its default of 0.
 */
fun VehicleApi.VehicleView.toVehicleRepoType(): Vehicle {
    return Vehicle(
        id = vehicle.guid,
        vin = vehicle.vin,
        year = vehicle.year,
        make = vehicle.make,
        makeId = vehicle.makeId,
        modelId = vehicle.modelId,
        model = vehicle.model,
        trim = vehicle.trim,
        nickname = vehicle.nickname,
        imageUrl = vehicle.imageUrl,
        vehicleType = vehicle.type?.toRepoType(),
        odometerUnits = vehicle.odometerUnits?.toRepoType(),
        isManuallyEntered = vehicle.manuallyEntered ?: false,
        bestFuelEconomy = bestFuelEconomy?.toRepoType(),
        lastFuelEconomy = lastFuelEconomy?.toRepoType()
    )
}

/**
 * The fuel economy values come from the caller because a bare VehicleApi.Vehicle has none to give.
 */
fun VehicleApi.Vehicle.toRepoType(bestFuelEconomy: FuelEconomy?, lastFuelEconomy: FuelEconomy?): Vehicle {
    return Vehicle(
        id = guid,
        vin = vin,
        year = year,
        make = make,
        makeId = makeId,
        modelId = modelId,
        model = model,
        trim = trim,
        nickname = nickname,
        imageUrl = imageUrl,
        vehicleType = type?.toRepoType(),
        odometerUnits = odometerUnits?.toRepoType(),
        isManuallyEntered = manuallyEntered ?: false,
        bestFuelEconomy = bestFuelEconomy,
        lastFuelEconomy = lastFuelEconomy
    )
}

/**
 * Returns the same constant it receives, listing each case so the when stays exhaustive.
 */
internal fun VehicleApi.PointOfInterestType.toVehicleApiType(): VehicleApi.PointOfInterestType {
    return when (this) {
        VehicleApi.PointOfInterestType.FUEL_STATION -> VehicleApi.PointOfInterestType.FUEL_STATION
        VehicleApi.PointOfInterestType.CONVENIENCE_STORE -> VehicleApi.PointOfInterestType.CONVENIENCE_STORE
    }
}
