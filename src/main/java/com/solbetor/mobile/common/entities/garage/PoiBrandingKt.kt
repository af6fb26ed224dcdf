/*
 * Converts PoiBranding between its VehicleApi form and the garage entity, in both directions.
 */
@file:JvmName("PoiBrandingKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

/**
 * A null brandingType stays null; otherwise the enum is converted through its own toRepoType.
 */
fun VehicleApi.PoiBranding.toRepoType(): PoiBranding =
    PoiBranding(
        poiId = this.poiId,
        brandId = this.brandId,
        brandingType = this.brandingType?.toRepoType()
)

/**
 * Reverse of toRepoType: brandingType is converted back with toVehicleApiType.
 */
fun PoiBranding.toVehicleApiType(): VehicleApi.PoiBranding =
    VehicleApi.PoiBranding(
        poiId = this.poiId,
        brandId = this.brandId,
        brandingType = this.brandingType?.toVehicleApiType()
)
