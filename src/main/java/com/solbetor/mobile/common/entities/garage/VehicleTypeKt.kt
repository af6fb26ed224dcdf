/*
 * Maps API vehicle types into the VehicleTypes entity, one entry at a time.
 */
@file:JvmName("VehicleTypeKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * displayOrder goes through toString because the entity keeps it as a String.
 */
fun VehicleApi.VehicleType.toRepoType(): VehicleTypes.VehicleType =
    VehicleTypes.VehicleType(
        typeIdentifier = this.typeIdentifier ?: "",
        displayName = this.displayName,
        displayOrder = this.displayOrder.toString()
    )

/**
 * A null vehicleTypes list yields an empty vehicleList rather than null.
 */
fun VehicleApi.VehicleTypes.toRepoType(): VehicleTypes =
    VehicleTypes(
        vehicleList = this.vehicleTypes?.map { it.toRepoType() } ?: emptyList()
    )
