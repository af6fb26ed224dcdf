/*
 * Tests the jobs that keep the SDK reporting between trips. The heartbeat job posts the last known
 * location and starts KeepAliveService, which shows a foreground notification and stops when the
 * SDK deactivates or was never initialized. A separate permissions heartbeat is sent at most once
 * in 7 hours. Request counts are compared with baselines because the stub server records requests
 * for the whole run.
 */
package com.mirefen.roottriptracking.services

import android.Manifest
import android.app.job.JobScheduler
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.mirefen.roottriptracking.TripTrackingTestKit.activated
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import com.mirefen.roottriptracking.TripTrackingTestKit.fresh
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import com.mirefen.roottriptracking.TripTrackingTestKit.server
import com.mirefen.roottriptracking.configuration.PermissionsCheckSharedPreferences
import com.mirefen.roottriptracking.environment.Environment
import com.mirefen.roottriptracking.environment.FeatureFlagConfiguration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HeartbeatTest {
    private fun count(path: String) = server.received.count { it.path == path }

    @Test
    fun heartbeatJobPostsLastKnownLocationAndKeepsAlive() {
        val sdk = activated()
        // Activation must already have scheduled the heartbeat job.
        val jobs = app.getSystemService(JobScheduler::class.java).allPendingJobs
        assertTrue(jobs.any { it.id == HeartbeatService.HEARTBEAT_SERVICE_JOB_ID })
        // Permission is granted before the fix is simulated, so the fix is there to be read as the
        // last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.12; time = System.currentTimeMillis() })
        val before = count("/telematics_api/location_changes")

        // true means the job keeps working after onStartJob returns.
        assertTrue(Robolectric.buildService(HeartbeatService::class.java).create().get().onStartJob(null))

        // The keep-alive start is requested during onStartJob itself, so it is already queued.
        val keepAlive = shadowOf(app).nextStartedService
        assertEquals(KeepAliveService::class.java.name, keepAlive.component?.className)
        // This wait is longer than the kit's 30-second default.
        idleUntil(40_000) { count("/telematics_api/location_changes") > before }
        val change = JSONObject(server.received.last { it.path == "/telematics_api/location_changes" }.body).getJSONObject("location_change")
        assertTrue(change.has("timestamp"))
        assertFalse(change.has("latitude")) // coordinates stay out until the configuration allows them

        // The service is built from the recorded start intent, and creating it is enough for it to
        // show its foreground notification.
        val service = Robolectric.buildService(KeepAliveService::class.java, keepAlive).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        sdk.deactivate(app)
        shadowOf(Looper.getMainLooper()).idle()
        // Deactivating the SDK makes the running keep-alive service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun keepAliveStartedBeforeTheSdkIsInitializedJustStops() {
        fresh()

        // Without initialize, the service stops itself as soon as it handles its start command.
        val service = Robolectric.buildService(KeepAliveService::class.java).create().startCommand(0, 1).get()

        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun permissionsHeartbeatIsSentAtMostOnceIn7Hours() {
        val sdk = fresh()
        // Only with the heartbeat feature flag on does activation schedule
        // PermissionsCheckJobService, as checked below.
        sdk.initialize(app, "demo-client", Environment.LOCAL, FeatureFlagConfiguration.Builder().setHeartbeatEnabled(true).build())
        var done = false
        sdk.activate(app, "driver-1", object : com.mirefen.roottriptracking.RootTripTracking.ITripTrackingActivateSuccessHandler {
            override fun onSuccess() { done = true }
            // A failure leaves done false, so idleUntil ends the test with a timeout.
            override fun onFailure(message: String) {}
        })
        idleUntil { done }
        assertTrue(app.getSystemService(JobScheduler::class.java).allPendingJobs.any { it.service.className == PermissionsCheckJobService::class.java.name })
        val path = "/telematics_api/telematics_user_heartbeat"
        val before = count(path)

        assertTrue(Robolectric.buildService(PermissionsCheckJobService::class.java).create().get().onStartJob(null))
        idleUntil { count(path) == before + 1 }
        // Fine location is never granted in this test, so the heartbeat reports it as denied.
        assertEquals("denied", JSONObject(server.received.last { it.path == path }.body).getString("location_permission"))

        // A second run straight after the first returns false and sends nothing, because the
        // stored timestamp is recent.
        assertFalse(Robolectric.buildService(PermissionsCheckJobService::class.java).create().get().onStartJob(null))
        val sent = PermissionsCheckSharedPreferences(app)
        // Moving the stored time back 8 hours puts it outside the 7-hour window, so the next run
        // sends again.
        sent.permissionsCheckLastUpdatedTimestamp = sent.permissionsCheckLastUpdatedTimestamp - Duration.ofHours(8).toMillis()
        assertTrue(Robolectric.buildService(PermissionsCheckJobService::class.java).create().get().onStartJob(null))
        // Exactly one more heartbeat, two in all since the baseline.
        idleUntil { count(path) == before + 2 }
    }
}
