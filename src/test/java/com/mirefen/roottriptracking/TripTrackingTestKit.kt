package com.mirefen.roottriptracking

import android.app.Application
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.mirefen.roottriptracking.environment.Environment
import com.mirefen.roottriptracking.receivers.activity.RecognitionActivityReceiver
import com.mirefen.roottriptracking.services.CheckTripTrackingReadyService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.TelematicsStubServer

/** The SDK's servers on 127.0.0.1, one for the whole run, and the steps the system takes for the SDK. */
object TripTrackingTestKit {
    val server: TelematicsStubServer by lazy {
        TelematicsStubServer().also {
            System.setProperty("roottriptracking.base_api_url", it.url())
            System.setProperty("aws.s3.endpoint", it.url() + "/s3")
        }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** A fresh SDK singleton (Robolectric keeps statics between tests), GPS on, pointed at the local server. */
    fun fresh(): RootTripTracking {
        server
        RootTripTracking::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return RootTripTracking.getInstance()
    }

    /** initialize + activate as the host app does: a token for driver-1, the config loaded, the readiness check run. */
    fun activated(): RootTripTracking {
        val sdk = fresh()
        sdk.initialize(app, "demo-client", Environment.LOCAL)
        var result: String? = null
        sdk.activate(app, "driver-1", object : RootTripTracking.ITripTrackingActivateSuccessHandler {
            override fun onSuccess() { result = "ok" }
            override fun onFailure(message: String) { result = message }
        })
        idleUntil { result != null && sdk.hasUserId() }
        runReadinessCheck()
        return sdk
    }

    /** What Play services sends to the SDK's recognition receiver when it detects [type]. */
    fun recognise(type: Int, confidence: Int = 90) {
        val result = ActivityRecognitionResult(DetectedActivity(type, confidence), System.currentTimeMillis(), 0)
        app.sendBroadcast(Intent(app, RecognitionActivityReceiver::class.java)
            .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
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
