/*
 * Sends broadcasts through the receivers' static sendBroadcast helpers and checks the singletons
 * they act on: BatteryStateHandler for trip detection and GeofencesBatteryManager for geofences.
 * Each broadcast is followed by idle(), so work the receiver posts to the main looper has run
 * before an assertion reads the state. Both singletons keep their state across tests, so the first
 * test ends with detection stopped and the second ends with power save switched off.
 */
package com.solbetor.mobile.trips

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import org.robolectric.RuntimeEnvironment
import com.solbetor.mobile.geofences.receivers.GeofencesBatteryReceiver
import com.solbetor.mobile.trips.receivers.TripsBatteryReceiver
import com.solbetor.mobile.trips.utils.BatteryStateHandler
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GeofencesBatteryManager

@RunWith(RobolectricTestRunner::class)
class BatteryReceiversTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper; without it an assertion could read the state
     * before the receiver's work has run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tripDetectionPausesWhileTheBatteryIsLow() {
        BatteryStateHandler.start()
        TripsBatteryReceiver.sendBroadcast(Intent.ACTION_BATTERY_LOW, app); idle()
        assertFalse(BatteryStateHandler.isRunning)
        TripsBatteryReceiver.sendBroadcast(Intent.ACTION_BATTERY_OKAY, app); idle()
        assertTrue(BatteryStateHandler.isRunning)
        BatteryStateHandler.stop()
        assertFalse(BatteryStateHandler.isRunning)
    }

    @Test
    fun powerSaveModeCountsAsALowBatteryAndOtherActionsAreIgnored() {
        val power = shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
        // The same action is sent twice with opposite results, so the receiver must read the
        // shadow PowerManager's current mode rather than rely on the action alone.
        power.setIsPowerSaveMode(true)
        GeofencesBatteryReceiver.sendBroadcast(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED, app); idle()
        assertTrue(GeofencesBatteryManager.isBatteryLow)
        // An unrelated action must leave the low-battery flag as it was.
        GeofencesBatteryReceiver.sendBroadcast(Intent.ACTION_SCREEN_ON, app); idle()
        assertTrue(GeofencesBatteryManager.isBatteryLow)
        power.setIsPowerSaveMode(false)
        GeofencesBatteryReceiver.sendBroadcast(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED, app); idle()
        assertFalse(GeofencesBatteryManager.isBatteryLow)
    }
}
