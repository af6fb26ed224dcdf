package com.solbetor.mobile.common.managers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import javax.inject.Inject

/** The device's location as the platform's location providers last knew it. */
open class LocationManagerDelegate @Inject constructor(private val context: Context) {
    /** The newest fix of the enabled providers the app may read, or null. */
    open val lastLocation: Location?
        @SuppressLint("MissingPermission")
        get() {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return manager.getProviders(true).mapNotNull { runCatching { manager.getLastKnownLocation(it) }.getOrNull() }.maxByOrNull { it.time }
        }
}
