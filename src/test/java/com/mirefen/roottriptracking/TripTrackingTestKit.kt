package com.mirefen.roottriptracking

import android.Manifest
import android.app.Application
import android.location.Location
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.mirefen.roottriptracking.analytics.AnalyticsEvent
import com.mirefen.roottriptracking.environment.Environment
import com.mirefen.roottriptracking.receivers.activity.RecognitionActivityReceiver
import com.mirefen.roottriptracking.lifecycle.LifecycleEvent
import com.mirefen.roottriptracking.services.CheckTripTrackingReadyService
import com.mirefen.roottriptracking.services.TripService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.TelematicsStubServer
import java.time.Duration

/** The SDK's servers on 127.0.0.1, one for the whole run, and the steps the system takes for the SDK. */
object TripTrackingTestKit {
    val server: TelematicsStubServer by lazy {
        TelematicsStubServer().also {
            System.setProperty("roottriptracking.base_api_url", it.url())
            System.setProperty("aws.s3.endpoint", it.url() + "/s3")
        }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A fresh SDK singleton and local broadcasts (Robolectric keeps statics between tests), GPS on, pointed at the local server. */
    fun fresh(): RootTripTracking {
        server
        RootTripTracking::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return RootTripTracking.getInstance()
    }

    /** initialize + activate as the host app does: a token for driver-1, the config loaded, the readiness check run. */
    fun activated(driver: String = "driver-1"): RootTripTracking {
        val sdk = fresh()
        sdk.initialize(app, "demo-client", Environment.LOCAL)
        var result: String? = null
        sdk.activate(app, driver, object : RootTripTracking.ITripTrackingActivateSuccessHandler {
            override fun onSuccess() { result = "ok" }
            override fun onFailure(message: String) { result = message }
        })
        idleUntil { result != null && sdk.hasUserId() }
        runReadinessCheck()
        return sdk
    }

    /**
     * A drive as the app meets it: driving recognised, the trip service the SDK asks for started,
     * GPS fixes 111 m apart fed, then still past the grace period. Returns the lifecycle events.
     */
    fun drive(driver: String = "driver-1", before: (RootTripTracking) -> Unit = {}, during: () -> Unit = {}): List<LifecycleEvent> {
        val events = java.util.Collections.synchronizedList(mutableListOf<LifecycleEvent>())
        val sdk = activated(driver)
        sdk.setTripTrackerLifecycleHandler { events.add(it) }
        before(sdk)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        recognise(DetectedActivity.IN_VEHICLE)
        val start = shadowOf(app).nextStartedService
        assertEquals(TripService::class.java.name, start.component?.className)
        Robolectric.buildService(TripService::class.java, start).create().startCommand(0, 1)
        assertTrue(TripService.isTrackingTrip())

        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        for (i in 0 until 5) {
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 30.2672 + i * 0.001; longitude = -97.7431; speed = 15f; accuracy = 5f
                time = System.currentTimeMillis() + i * 1000; elapsedRealtimeNanos = i * 1_000_000_000L
            })
        }
        shadowOf(Looper.getMainLooper()).idle()
        during()

        recognise(DetectedActivity.STILL)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        assertFalse(TripService.isTrackingTrip())
        return events
    }

    /** What Play services sends to the SDK's recognition receiver when it detects [type]. */
    fun recognise(type: Int, confidence: Int = 90) {
        val result = ActivityRecognitionResult(DetectedActivity(type, confidence), System.currentTimeMillis(), 0)
        app.sendBroadcast(Intent(app, RecognitionActivityReceiver::class.java)
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The analytics events the SDK sends, in order, once [sdk] reports to the returned list. */
    fun captureAnalytics(sdk: RootTripTracking): MutableList<AnalyticsEvent> {
        val events = java.util.Collections.synchronizedList(mutableListOf<AnalyticsEvent>())
        sdk.setAnalyticsEventHandler { events.add(it) }
        return events
    }

    /** The trip data file last uploaded to the S3 stand-in, unzipped. */
    fun lastUploadedTrip(): String {
        // the newest upload (the stored objects are in no order)
        val key = server.received.last { it.method == "PUT" && it.path.startsWith("/s3/telematics-trips/") }.path.substring(4)
        return java.util.zip.GZIPInputStream(server.objects.getValue(key).inputStream()).reader().readText()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What JobScheduler does with CheckTripTrackingReadyService.enqueueWork: the service handles the work. */
    fun runReadinessCheck() {
        val service = Robolectric.buildService(CheckTripTrackingReadyService::class.java).create().get()
        CheckTripTrackingReadyService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
