package com.solbetor.mobile.init.managers

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** Tells whether Google Play services are present on the device. */
class PlayServicesManager(private val context: Context) {
    fun checkAvailability(callback: (Boolean) -> Unit) {
        callback(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS)
    }
}
