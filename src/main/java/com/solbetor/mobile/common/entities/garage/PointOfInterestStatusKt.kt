/*
 * Maps the web-service status one-to-one onto the repository PointOfInterestStatus.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * This when is exhaustive, so a new API constant stops compilation until it is mapped here.
 */
internal fun VehicleApi.PointOfInterestStatus.toRepoType(): PointOfInterestStatus = when (this) {
    VehicleApi.PointOfInterestStatus.ACTIVE -> PointOfInterestStatus.ACTIVE
    VehicleApi.PointOfInterestStatus.DELETED -> PointOfInterestStatus.DELETED
    VehicleApi.PointOfInterestStatus.DUPLICATE -> PointOfInterestStatus.DUPLICATE
}
