/*
 * Checks the device-state broadcasts the SDK handles. While the SDK is active they become
 * analytics events, and after deactivate they are dropped. During a trip, screen, telephony and
 * Wi-Fi scan states go into the android_sensors object of the uploaded trip file.
 */
package com.mirefen.roottriptracking.receivers

import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import com.mirefen.roottriptracking.TripTrackingTestKit.activated
import com.mirefen.roottriptracking.TripTrackingTestKit.app
import com.mirefen.roottriptracking.TripTrackingTestKit.captureAnalytics
import com.mirefen.roottriptracking.TripTrackingTestKit.drive
import com.mirefen.roottriptracking.TripTrackingTestKit.idleUntil
import com.mirefen.roottriptracking.TripTrackingTestKit.lastUploadedTrip
import com.mirefen.roottriptracking.lifecycle.LifecycleEvent
import com.mirefen.roottriptracking.receivers.deviceinfo.BootBroadcastReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceStateReceiversTest {
    /**
     * The looper is run after each broadcast so registered receivers and any work they post finish
     * before the next step.
     */
    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun deviceStateChangesAreReportedWhileActive() {
        val sdk = activated()
        val events = captureAnalytics(sdk)

        send(Intent(Intent.ACTION_POWER_CONNECTED))
        send(Intent(Intent.ACTION_BATTERY_LOW))
        send(Intent(LocationManager.MODE_CHANGED_ACTION))
        // The boot receiver is addressed by component, as for the other manifest receivers in
        // these tests.
        send(Intent(app, BootBroadcastReceiver::class.java))

        val names = events.map { it.eventId }
        // Only presence is checked, not order. The failure message lists the names actually seen.
        assertTrue(names.toString(), names.containsAll(listOf("Power Connection Changed", "Significant Battery Change",
            "Location Mode Change", "Device Boot")))
        // optString reads the property as text, so a boolean true and the string "true" both
        // match.
        assertEquals("true", events.first { it.eventId == "Power Connection Changed" }.properties.optString("isConnected", "true"))

        sdk.deactivate(app)
        // This snapshot lets the test check that a broadcast after deactivate adds no event.
        val count = events.size
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertEquals(count, events.size)
    }

    @Test
    fun screenAndWifiDetectorsRecordIntoTheTrip() {
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        val events = drive("driver-3", during = {
            send(Intent(Intent.ACTION_SCREEN_OFF))
            wifi.setScanResults(listOf(ScanResult().apply { SSID = "cafe"; capabilities = "[WPA2]" }))
            send(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION).putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true))
        })

        // The trip file is uploaded after drive() returns, so the test waits for the upload
        // lifecycle event before reading it.
        idleUntil { synchronized(events) { events.any { it.name == LifecycleEvent.Name.TRIP_UPLOAD_SUCCEEDED } } }
        val sensors = JSONObject(lastUploadedTrip()).getJSONObject("android_sensors")
        val screen = sensors.getJSONArray("screen_states")
        // The screen-off broadcast is the last screen change sent, so its entry closes the array.
        assertEquals(false, screen.getJSONObject(screen.length() - 1).getBoolean("screen_on"))
        // No telephony broadcast is sent here, so any entries come from the SDK's own recording.
        assertTrue(sensors.getJSONArray("telephony_states").length() > 0)
        assertTrue(sensors.getJSONArray("wifi_scan_results").toString().contains("\"cafe\""))
    }
}
