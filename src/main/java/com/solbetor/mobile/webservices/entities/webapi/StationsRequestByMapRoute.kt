/*
 * Station query along a route: map corner points, viewport size, dpi, fuel id, route polyline and
 * max.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.google.android.gms.maps.model.LatLng

data class StationsRequestByMapRoute(
    val nw: LatLng,
    val se: LatLng,
    val viewportWidth: Int,
    val viewportHeight: Int,
    val dpi: Int,
    val fuelId: Int,
    val polyLine: String,
    val max: Int
)
