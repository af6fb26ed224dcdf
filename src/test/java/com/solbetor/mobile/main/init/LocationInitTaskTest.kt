/*
 * Runs the location init task through the main screen under Robolectric. Setup seeds the host set,
 * grants fine location and enables the GPS provider on the shadow LocationManager. Once the task
 * has asked for GPS updates, the test sends a location with no accuracy and checks that the task
 * has not ended. It then moves the main looper past the update interval and sends a location with
 * an accuracy. The task counts as ended when its execution-time line shows up under the
 * "Analytics" log tag.
 */
package com.solbetor.mobile.main.init

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.solbetor.mobile.main.ui.openMainScreen
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import servers.LocalWebServices
import servers.waitFor

/** The location init task as init's fire-and-forget queue runs it (the hosts known). */
@RunWith(RobolectricTestRunner::class)
class LocationInitTaskTest {
    @get:Rule val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun withLocationOnTheLocationTaskListensUntilAFixWithAnAccuracy() {
        // Writing the local server's host into host_records gives init its hosts before the
        // activity opens, as the class comment requires. commit() writes at once, so the value is
        // stored before openMainScreen reads it.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putStringSet("host_records", setOf(services.server.host())).commit()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // This is a local function, so every call reads the log again instead of keeping an
        // earlier answer.
        fun completed() = ShadowLog.getLogsForTag("Analytics").any { it.msg.contains("LocationInitTask init task execution time") }
        openMainScreen()
        // A location sent before the task has asked for GPS updates would have no listener, so the
        // test waits for the request first.
        waitFor { locations.getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        fun fix() = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 43.645
            longitude = -79.36
            // The timestamp comes from the current elapsed-realtime clock, so the location is as
            // new as the moment it is sent.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        locations.simulateLocation(fix())
        ShadowLooper.idleMainLooper()
        // A location without an accuracy must not end the listening.
        assertFalse(completed())
        // The next fix comes after the updates' interval (5 s).
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // Only this location, with an accuracy of 12, may end the task. waitFor polls until the
        // Analytics line appears.
        locations.simulateLocation(fix().apply { accuracy = 12f })
        waitFor { completed() }
    }
}
