/*
 * Holds a map-area station query: nw and se corners bound the area, with viewport pixel size, dpi
 * and fuel id.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.google.android.gms.maps.model.LatLng

data class StationsRequestByMap(
    val nw: LatLng,
    val se: LatLng,
    val viewportWidth: Int,
    val viewportHeight: Int,
    val dpi: Int,
    val fuelId: Int
)
