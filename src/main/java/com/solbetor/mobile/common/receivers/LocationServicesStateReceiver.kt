package com.solbetor.mobile.common.receivers

import android.app.Application
import android.content.Context
import android.content.Intent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.managers.LocationManager2
import dagger.android.DaggerBroadcastReceiver
import unnamed.DrivesDelegate

class LocationServicesStateReceiver : DaggerBroadcastReceiver() {

    lateinit var locationManagerDelegate: LocationManager2
    lateinit var drivesDelegate: DrivesDelegate

    private val application: Application by lazy { ServiceLocator.get().application() }

    /**
     * In cases where location services state changes, we need to programmatically restart
     * drives detection. To do so, we have listeners to location services state change so we
     * can restart drives detection.
     *
     * Important note: The onReceive callback will be run on the main thread. We should be careful to
     * make sure we are not blocking the UI.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        // DaggerBroadcastReceiver injects the lateinit fields here, so they must not be read
        // before this call.
        super.onReceive(context, intent)

        // Drives are not restarted while the location manager reports itself disabled.
        if (!locationManagerDelegate.isEnabled()) {
            return
        }

        // Both actions get the same handling. Any other action, or a null intent, is ignored.
        when (intent?.action) {
            SendBroadcastActionServicesEnabled -> handleLocationStateChange()
            SendBroadcastActionPermissionGranted -> handleLocationStateChange()
        }
    }

    private fun handleLocationStateChange() {

        resumeDrivesIfEnabled()
    }

    private fun resumeDrivesIfEnabled() {

        if (drivesDelegate.isEnabled()) {
            drivesDelegate.resume()
        }
    }

    companion object {

        private const val SendBroadcastActionPermissionGranted =
            "com.solbetor.mobile.common.receivers.LocationServicesStateReceiver.PermissionGranted"
        private const val SendBroadcastActionServicesEnabled =
            "com.solbetor.mobile.common.receivers.LocationServicesStateReceiver.ServicesEnabled"

        fun sendPermissionGranted(context: Context?) {
            sendBroadcastAction(SendBroadcastActionPermissionGranted, context)
        }

        fun sendServicesEnabled(context: Context?) {
            sendBroadcastAction(SendBroadcastActionServicesEnabled, context)
        }

        private fun sendBroadcastAction(action: String, context: Context?) {

            val localIntent = Intent(action).apply {

                if (context != null) {
                    setClass(context, LocationServicesStateReceiver::class.java)
                }
            }

            // With a null context nothing is sent. The application context is used so the send
            // does not depend on the caller's lifecycle.
            context
                ?.applicationContext
                ?.sendBroadcast(localIntent)
        }
    }
}
