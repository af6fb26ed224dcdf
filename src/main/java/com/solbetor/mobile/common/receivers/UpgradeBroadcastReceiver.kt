/*
 * Runs on broadcast to reset this app's stored data, remove its own geofences and pending location
 * updates, and restart drive tracking. onReceive lets the Dagger base class fill the injected
 * fields, then does all work on a new thread. That thread clears, refreshes and resets data
 * through dataManagerDelegate, removes geofences and starts drives. It then connects a
 * GoogleApiClient and marks the data as initialized. Once the client connects, onConnected removes
 * location updates and restarts drives. Every connection callback ends in onDestroy, which
 * disconnects the client and drops it.
 */
package com.solbetor.mobile.common.receivers

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.di.ServiceLocator
import unnamed.Destroyable
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.LocationServices
import dagger.android.DaggerBroadcastReceiver
import javax.inject.Inject
import kotlin.concurrent.thread
import unnamed.DrivesDelegate

/**
 * On receive, clears and refreshes stored data, removes old geofences and location updates,
 * and restarts drive tracking on a background thread.
 */
class UpgradeBroadcastReceiver : DaggerBroadcastReceiver(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    Destroyable {
    companion object {
        /**
         * Three ids, numbered 0 to 2 inclusive, built on first access.
         */
        private val radarDwellIdsLazy: MutableList<String> by lazy {
            val list: MutableList<String> = ArrayList()
            for (i in 0..2) {
                list.add("radar_exit_dwell_" + i)
            }
            list
        }

        /**
         * Nine ids, numbered 0 to 8 inclusive, built once and passed to removeGeofences by id.
         */
        val geofenceIds: List<String>  by lazy {
            val list: MutableList<String>  = ArrayList()
            for (i in 0..8) {
                list.add("gbis.gbandroid_q_geofence_$i")
            }
            list
        }
    }

    @Inject
    lateinit var crashUtilsDelegate: CrashReporter

    @Inject
    lateinit var drivesDelegate: DrivesDelegate

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    /**
     * Set by buildClient and reset to null by onDestroy, so it is non-null only while a connection
     * is pending or open.
     */
    private var apiClient: GoogleApiClient? = null

    /**
     * Resolved on first use from ServiceLocator, so removeLocationUpdates2 can run from the
     * connection callback without the broadcast's context.
     */
    private val application: Application by lazy {
        ServiceLocator.getInstance().application
    }

    private fun clearCache() {
        dataManagerDelegate.clearCache()
    }

    private fun resetData() {
        dataManagerDelegate.resetData(0)
    }

    private fun refreshData() {
        dataManagerDelegate.refreshData()
    }

    @SuppressLint("VisibleForTests")
    private fun removeGeofences(context: Context) {
        val geofencingClient = LocationServices.getGeofencingClient(context)
        try {
            geofencingClient.removeGeofences(geofenceIds)
            // Class.forName throws when the named class is absent; by then the removal by id has
            // already been issued, and the exception is only logged.
            val intent = Intent(context, Class.forName("com.cuebiq.cuebiqsdk.receiver.CoverageReceiver"))
            // A PendingIntent with the same intent and request code 1010 matches an earlier
            // registration, which is what lets the next call remove geofences tied to it.
            val pendingIntent = PendingIntent.getBroadcast(context, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            geofencingClient.removeGeofences(pendingIntent)
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        }

    }

    @SuppressLint("VisibleForTests")
    private fun removeLocationUpdates2() {
        try {
            // Builds the same intent and request code as removeGeofences, so it targets the same
            // registration.
            val intent = Intent(application, Class.forName("com.cuebiq.cuebiqsdk.receiver.CoverageReceiver"))
            val pendingIntent = PendingIntent.getBroadcast(application, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(application)
            fusedLocationProviderClient.removeLocationUpdates(pendingIntent)
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        }
    }

    private fun buildClient(context: Context) {
        // connect() returns at once; the outcome arrives later through onConnected,
        // onConnectionFailed or onConnectionSuspended.
        apiClient = GoogleApiClient.Builder(context)
            .addApi(ActivityRecognition.API)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()

        apiClient?.connect()
    }

    private fun stopDrives() {
        drivesDelegate.stop()
    }

    private fun startDrives() {
        // Exceptions are recorded rather than rethrown, so the steps after a start continue.
        try {
            drivesDelegate.start()
        } catch (e: Exception) {
            crashUtilsDelegate.recordException(e)
        }
    }

    override fun onConnected(bundle: Bundle?) {
        // Drives are stopped and started again after location updates are removed; onDestroy runs
        // even when these steps throw.
        try {
            removeLocationUpdates2()
            stopDrives()
            startDrives()
        } catch (e: Exception) {
            crashUtilsDelegate.recordException(e)
        }

        onDestroy()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        onDestroy()
    }

    override fun onConnectionSuspended(errorCode: Int) {
        onDestroy()
    }

    override fun onDestroy() {
        try {
            apiClient?.disconnect()
            apiClient = null
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The Dagger base class injects the @Inject fields here, so they must not be read before
        // this call.
        super.onReceive(context, intent)
        try {
            // The thread starts immediately; the surrounding try only covers creating it.
            thread(true) {

                clearCache()
                refreshData()
                removeGeofences(context)
                resetData()
                // Drives start here and are restarted in onConnected once the client connects.
                startDrives()
                buildClient(context)
                // Set after buildClient returns, which can be before onConnected runs.
                dataManagerDelegate.setInitialized(true)
            }
        } catch (e: Exception) {
            crashUtilsDelegate.logException(e)
        }

    }
}
