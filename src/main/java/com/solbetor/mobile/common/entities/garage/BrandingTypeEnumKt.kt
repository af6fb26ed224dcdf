/*
 * Maps branding kinds one-to-one between the web-service enum and the repository enum, in both
 * directions.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.PoiBrandingBrandingType.toRepoType(): BrandingTypeEnum {
    // Because this when is returned as an expression, it must be exhaustive, so adding an entry to
    // either enum breaks compilation until both mappings cover it.
    return when(this) {
        VehicleApi.PoiBrandingBrandingType.FUEL -> BrandingTypeEnum.FUEL
        VehicleApi.PoiBrandingBrandingType.CSTORE -> BrandingTypeEnum.CSTORE
    }
}

fun BrandingTypeEnum.toVehicleApiType(): VehicleApi.PoiBrandingBrandingType {
    return when (this) {
        BrandingTypeEnum.FUEL -> VehicleApi.PoiBrandingBrandingType.FUEL
        BrandingTypeEnum.CSTORE -> VehicleApi.PoiBrandingBrandingType.CSTORE
    }
}
