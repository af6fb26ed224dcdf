package com.solbetor.mobile.wallet.mobilepay.flow

import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.entities.mobilepay.Coordinate

/** A pay station's coordinate as the map takes it. */
object MapCoordinates {
    fun toLatLng(coordinate: Coordinate) = LatLng(coordinate.latitude, coordinate.longitude)
}
