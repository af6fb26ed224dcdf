/*
 * Converts odometer units to and from the two VehicleApi unit enums, with one function for each
 * direction of each enum. Each when has no else branch, so adding a constant on either side stops
 * compilation until the mapping is extended. The JvmName annotation lets Java call these as static
 * methods of OdometerUnitTypeKt.
 */
@file:JvmName("OdometerUnitTypeKt")

package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun OdometerUnitType.toLogsExportRequestUnit(): VehicleApi.LogsExportRequestUnit {
    return when (this) {
        OdometerUnitType.MILES -> VehicleApi.LogsExportRequestUnit.MI
        OdometerUnitType.KILOMETER -> VehicleApi.LogsExportRequestUnit.KM
    }
}

fun VehicleApi.LogsExportRequestUnit.toRepoType(): OdometerUnitType {
    return when (this) {
        VehicleApi.LogsExportRequestUnit.MI -> OdometerUnitType.MILES
        VehicleApi.LogsExportRequestUnit.KM -> OdometerUnitType.KILOMETER
    }
}

fun OdometerUnitType.toVehicleOdometerUnits(): VehicleApi.VehicleOdometerUnits {
    return when (this) {
        OdometerUnitType.MILES -> VehicleApi.VehicleOdometerUnits.MI
        OdometerUnitType.KILOMETER -> VehicleApi.VehicleOdometerUnits.KM
    }
}

fun VehicleApi.VehicleOdometerUnits.toRepoType(): OdometerUnitType {
    return when (this) {
        VehicleApi.VehicleOdometerUnits.MI -> OdometerUnitType.MILES
        VehicleApi.VehicleOdometerUnits.KM -> OdometerUnitType.KILOMETER
    }
}
