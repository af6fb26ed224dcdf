/*
 * Runs an Android foreground service that keeps an ongoing notification up and passes fused
 * location updates to LocationProcessor, tagged as foreground-service wakeups. onCreate sets up a
 * background HandlerThread, the fused location client and the callback. Each onStartCommand posts
 * the notification, drops any earlier request and registers a new one, with its interval, fastest
 * interval and priority taken from SdkServices config. Results are delivered on the handler
 * thread's looper. onDestroy quits that thread, removes the updates, leaves the foreground state
 * and stops the service, while the companion check reports whether an instance is running.
 */
package com.ixtaren.pilgrim

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.HandlerThread
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.ixtaren.api.types.LocationPriority
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.StopDetect
import com.ixtaren.internal.pilgrim.LocationProcessor
import com.ixtaren.internal.pilgrim.SdkServices
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit

@SuppressLint("MissingPermission")
internal class PilgrimForegroundService : Service() {

    companion object {
        private const val notificationChannelId = "pilgrim_channel"

        @JvmStatic
        internal fun isRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            for (service: ActivityManager.RunningServiceInfo in manager.getRunningServices(100)) {
                if (PilgrimForegroundService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Resolved once at construction and throws if SdkServices has no instance, so the SDK must be
     * initialised before the system creates this service.
     */
    private val services = SdkServices.getInstance()!!

    /**
     * These lateinit fields are assigned in onCreate, which runs before onStartCommand and
     * onDestroy use them.
     */
    private lateinit var handlerThread: HandlerThread
    private lateinit var locationCallback: LocationCallback
    private lateinit var fusedLocation: FusedLocationProviderClient

    /**
     * Title, icon, colour and priority come from the SDK's notification resources, and the same
     * text also fills the expanded big-text style.
     */
    private fun getNotification(): Notification {
        return NotificationCompat.Builder(applicationContext, notificationChannelId)
            .setContentTitle(getString(services.notificationResources.titleRes))
            .setSmallIcon(services.notificationResources.smallIconRes)
            .setContentText(getString(services.notificationResources.textRes))
            .setOngoing(true)
            .setColor(services.notificationResources.colorRes)
            .setPriority(services.notificationResources.priorityRes)
            .setStyle(NotificationCompat.BigTextStyle().bigText(getString(services.notificationResources.textRes)))
            .setWhen(System.currentTimeMillis())
            .build()
    }

    private fun listenForLocation() {
        services.logger.log(LogLevel.DEBUG, "Starting location listening in the foreground service")

        // Returns without requesting updates only when both fine and coarse permission are
        // missing; either one is enough.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        val intervalInSeconds = services.config.intervalInSeconds
        // Without a stopDetect config, the fastest interval falls back to 60 seconds and the
        // priority to BALANCED; a stopDetect with a null priority also gives BALANCED.
        val fastestIntervalInSeconds = services.config.stopDetect?.fastestIntervalInSeconds ?: 60L
        val locationPriority = services.config.stopDetect?.let { it.locationPriority ?: LocationPriority.BALANCED } ?: LocationPriority.BALANCED

        // Seconds become milliseconds, so an interval of 300 s is requested as 300000 ms.
        val locationRequest = LocationRequest.create()
            .setInterval(TimeUnit.SECONDS.toMillis(intervalInSeconds))
            .setFastestInterval(TimeUnit.SECONDS.toMillis(fastestIntervalInSeconds))
            .setPriority(locationPriority.systemValue)

        // Callbacks run on the handler thread's looper, off the main thread.
        fusedLocation.requestLocationUpdates(locationRequest, locationCallback, handlerThread.looper)
    }

    private fun shutdown() {
        handlerThread.quit()
        stopListeningForLocation()
        stopForeground(true)
        services.logger.log(LogLevel.DEBUG, "Stopped Foreground service")
        stopSelf()
    }

    private fun stopListeningForLocation() {
        try {
            // Any exception from removal is swallowed, so shutdown and restarts carry on.
            fusedLocation.removeLocationUpdates(locationCallback)
        } catch (ignore: Exception) {
        }
    }

    override fun onCreate() {
        super.onCreate()

        handlerThread = HandlerThread("PilgrimForegroundService")
        handlerThread.start()

        fusedLocation = LocationServices.getFusedLocationProviderClient(this)
        // Null results are ignored, and each batch is forwarded with FOREGROUND_SERVICE as its
        // wakeup source.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)
                locationResult?.let {
                    LocationProcessor.get().processLocations(it.locations, BackgroundWakeupSource.FOREGROUND_SERVICE)
                }
            }
        }
    }

    override fun onDestroy() {
        shutdown()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Goes foreground before touching location, then removes any earlier registration so a
        // repeated start does not stack a second request on the same callback.
        startForeground(752342342, getNotification())
        stopListeningForLocation()
        listenForLocation()
        services.logger.log(LogLevel.DEBUG, "Starting Foreground service")
        // With START_NOT_STICKY, the system does not recreate the service on its own after killing
        // it.
        return Service.START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // Binding is not supported, so the service only runs when started with an intent.
        return null
    }
}
