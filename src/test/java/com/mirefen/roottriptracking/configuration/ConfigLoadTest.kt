/*
 * Tests the configuration load job and the package-upgrade receiver by counting requests to the
 * stub server's configuration endpoint. Whether the config is fresh is decided by
 * LAST_TIME_CONFIG_UPDATED in the ConfigSharedPreferences file. makeConfigStale moves that value 4
 * hours into the past. When onStartJob returns false, the job is already done; when it returns
 * true, a load is under way and the job finishes later.
 */
package com.mirefen.roottriptracking.configuration

import android.content.Intent
import android.os.Looper
import com.mirefen.roottriptracking.TripTrackingTestKit.activated
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import com.mirefen.roottriptracking.TripTrackingTestKit.server
import com.mirefen.roottriptracking.receivers.deviceinfo.PackageUpgradeBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConfigLoadTest {
    /**
     * The server lives for the whole run and keeps every request, so tests compare this count with
     * a baseline taken earlier instead of with a fixed number.
     */
    private fun loads() = server.received.count { it.path == "/telematics_api/configuration" }

    /**
     * Each access builds a new service, so code that must check the same job later keeps it in a
     * val.
     */
    private val configJob get() = Robolectric.buildService(ConfigLoadService::class.java).create().get()

    private fun makeConfigStale() {
        val prefs = app.getSharedPreferences(ConfigSharedPreferences::class.java.name, 0)
        // Example: a config loaded 10 minutes ago becomes 4 h 10 min old. commit() writes
        // synchronously, so the job reads the shifted value.
        prefs.edit().putLong("LAST_TIME_CONFIG_UPDATED", prefs.getLong("LAST_TIME_CONFIG_UPDATED", 0) - Duration.ofHours(4).toMillis()).commit()
    }

    @Test
    fun configJobReloadsOnlyWhenStaleAndStoresTheServersConfig() {
        activated()
        val store: IConfigStore = ConfigSharedPreferences(app)
        assertEquals("telematics-trips", store.telematicsBucket)
        assertTrue(store.isTripTrackingEnabled)
        val loaded = loads()

        // The config was just loaded by activated(), so the job ends at once and sends no request.
        assertFalse(configJob.onStartJob(null))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(loaded, loads())

        // the stored configuration is now 4 hours old
        makeConfigStale()
        // the change itself makes the SDK's config listener check too, so one or two loads may go out
        assertTrue(configJob.onStartJob(null))
        val prefs = app.getSharedPreferences(ConfigSharedPreferences::class.java.name, 0)
        // Done once a new load has reached the server and the stored timestamp is again less than
        // an hour old.
        idleUntil { loads() > loaded && System.currentTimeMillis() - prefs.getLong("LAST_TIME_CONFIG_UPDATED", 0) < Duration.ofHours(1).toMillis() }
    }

    @Test
    fun staleConfigJobFinishesOnlyOnceTheConfigHasLoaded() {
        activated()
        makeConfigStale()
        val job = configJob

        // A stale config makes the job return true and remain unfinished until the load completes.
        assertTrue(job.onStartJob(null))
        assertFalse(shadowOf(job).isJobFinished)
        idleUntil { shadowOf(job).isJobFinished }
        assertTrue(ConfigSharedPreferences(app).lastTimeConfigUpdated() > System.currentTimeMillis() - Duration.ofHours(1).toMillis())
    }

    @Test
    fun packageUpgradeForcesAReload() {
        activated()
        val loaded = loads()

        // The explicit component delivers the broadcast straight to the receiver. Exactly one
        // extra load is expected.
        app.sendBroadcast(Intent(app, PackageUpgradeBroadcastReceiver::class.java))
        idleUntil { loads() == loaded + 1 }
    }
}
