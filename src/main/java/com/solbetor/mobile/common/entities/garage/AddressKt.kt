/*
 * Converts the web-service address into the repository Address by passing each field across by
 * position, in constructor order.
 */
package com.solbetor.mobile.common.entities.garage

import com.solbetor.mobile.common.webservices.apis.VehicleApi

fun VehicleApi.Address.toRepoType(): Address {
    return Address(
        line1, line2, locality, region, postalCode, country,
        crossStreet, addressAlias, crossStreetAlias, atIntersection, nearbyStreet, description
    )
}
