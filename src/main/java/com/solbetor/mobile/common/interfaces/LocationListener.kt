package com.solbetor.mobile.common.interfaces

import com.solbetor.mobile.common.entities.GPSLocation

/** Told of each fix the app's location manager (`LocationManager2`) gets. */
fun interface LocationListener {
    fun onLocationUpdate(gpsLocation: GPSLocation)
}
