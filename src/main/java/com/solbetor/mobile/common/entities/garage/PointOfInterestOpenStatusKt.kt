/*
 * Maps the web-service open status one-to-one onto the repository enum with the same constant
 * names.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * This when is exhaustive, so a new API constant stops compilation until it is mapped here.
 */
internal fun VehicleApi.PointOfInterestOpenStatus.toRepoType(): PointOfInterestOpenStatus = when (this) {
    VehicleApi.PointOfInterestOpenStatus.OPEN -> PointOfInterestOpenStatus.OPEN
    VehicleApi.PointOfInterestOpenStatus.CLOSED -> PointOfInterestOpenStatus.CLOSED
    VehicleApi.PointOfInterestOpenStatus.CLOSED_PERMANENTLY -> PointOfInterestOpenStatus.CLOSED_PERMANENTLY
}
