package com.solbetor.mobile.wallet.mobilepay.eligibility.nolocation

import android.content.pm.PackageManager
import com.solbetor.mobile.common.managers.LocationManager2

/**
 * Pay at the pump needs the member's location: with it (already, or once granted) the screen closes with RESULT_OK;
 * refused, it says so and stays; closed, it returns without.
 */
class NoLocationPresenter(private val view: NoLocationView, private val locationManager: LocationManager2) {
    fun onViewStarted() {
        if (locationManager.hasLocationPermission()) onLocationGranted()
    }

    fun onEnableLocationClicked() = view.requestLocationPermission()

    /** The answer to the screen's permission request (request code 9035). */
    fun onPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != 9035) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onLocationGranted() else onLocationDenied()
    }

    fun onLocationGranted() {
        view.setResultOk()
        view.finish()
    }

    fun onLocationDenied() = view.showLocationError()

    fun onClose() = view.finish()
}
