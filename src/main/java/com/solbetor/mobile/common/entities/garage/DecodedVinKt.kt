/*
 * Converts the service's decoded VIN, replacing each missing string with an empty string and a
 * missing year with zero.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.DecodedVin.toRepoType(): DecodedVin {
    return DecodedVin(
        vin ?: "", make ?: "", model ?: "", modelYear ?: 0, trim ?: ""
    )
}
