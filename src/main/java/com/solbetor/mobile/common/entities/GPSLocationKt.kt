/*
 * Treats a location as unavailable only when both its latitude and its longitude equal those of
 * LocationManager2.UNAVAILABLE_LOCATION.
 */
@file:JvmName("GPSLocationKt")

package com.solbetor.mobile.common.entities

import com.solbetor.mobile.common.managers.LocationManager2

fun GPSLocation.isUnavailable() =
    latitude == LocationManager2.UNAVAILABLE_LOCATION.latitude && longitude == LocationManager2.UNAVAILABLE_LOCATION.longitude
