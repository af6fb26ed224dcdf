package com.solbetor.mobile.common.utils

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.solbetor.mobile.common.managers.LocationManager2

/** Getting location turned on from a screen. */
object LocationUtils {
    /** Asks for what location still needs: the permission, else the location settings; either answers under [requestCode]. */
    @JvmStatic
    fun requestLocation(activity: Activity, locationManager: LocationManager2, requestCode: Int) {
        if (!locationManager.hasLocationPermission()) {
            locationManager.requestPermission(activity, requestCode)
        } else if (!locationManager.isLocationServicesEnabled()) {
            activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
        }
    }
}
