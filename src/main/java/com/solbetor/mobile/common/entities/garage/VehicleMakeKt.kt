/*
 * Converts an API make to a VehicleMake; a null id becomes 0, which isValid then rejects.
 */
@file:JvmName("VehicleMakeKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.Make.toRepoType(): VehicleMake =
    VehicleMake(
        id = this.id ?: 0,
        name = this.name ?: ""
    )
