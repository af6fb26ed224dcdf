/*
 * Converts the web-service point-of-interest enum into the local one; the exhaustive when stops
 * compilation whenever the API enum gains a constant without a branch.
 */
@file:JvmName("PointOfInterestTypeKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.PointOfInterestType.toRepoType(): PointOfInterestType {
  return when (this) {
    VehicleApi.PointOfInterestType.FUEL_STATION -> PointOfInterestType.FUEL_STATION
    VehicleApi.PointOfInterestType.CONVENIENCE_STORE -> PointOfInterestType.CONVENIENCE_STORE
  }
}
