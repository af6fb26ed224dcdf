package com.solbetor.mobile.common.utils

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import com.solbetor.mobile.common.managers.LocationManager2

/** Asks for the location permissions the app lacks; the answer comes to the activity's onRequestPermissionsResult. */
object LocationPermissionHelper {
    @JvmStatic
    fun requestPermission(activity: Activity, locationManager: LocationManager2, requestCode: Int) {
        if (locationManager.hasLocationPermission()) return
        ActivityCompat.requestPermissions(activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), requestCode)
    }
}
