/*
 * Runs a beacon detector service under Robolectric with a fake LE adapter. The main looper's clock
 * drives the scan cycle: after each period a scan callback is registered, and after the scan
 * duration it is removed. Raw advertising records passed to onLeScan are parsed into Beacons,
 * filtered by the allowed UUIDs, and reported through onBeaconDetected only when their proximity
 * changes. Bluetooth LE must be turned on before the service starts, or the service stops itself
 * during create.
 */
package com.solbetor.services

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Beacon
import unnamed.BeaconParser
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedBeaconsDetectorServiceTest {
    /**
     * Fixes the timing so the cycle can be stepped exactly: in active mode a 1000 ms scan runs
     * every 5000 ms. The list keeps every beacon the service reports, in order.
     */
    class Detector : SharedBeaconsDetectorServiceWithMajors() {
        val detected = mutableListOf<Beacon>()
        override fun isActiveMode() = true
        override fun getActiveScanDuration() = 1000
        override fun getActiveScanPeriod() = 5000
        override fun getBackgroundScanDuration() = 2000
        override fun getBackgroundScanPeriod() = 60000
        /**
         * The allowed UUID is upper case; the record sent later uses lower case but still matches.
         */
        override fun getAllowedUuids() = arrayListOf("B9407F30-F5F8-466E-AFF9-25556B57FE6D")
        override fun onBeaconDetected(beacon: Beacon) { detected += beacon }
    }

    /**
     * Builds an advertising payload from a fixed prefix, then 16 UUID bytes, then major and minor
     * as two big-endian bytes each, and one byte of tx power.
     */
    private fun record(uuid: String, major: Int, minor: Int, txPower: Int): ByteArray {
        val hex = uuid.replace("-", "")
        // Each pair of hex digits becomes one byte; for example "b9" parses to 185, which is
        // stored as the signed byte -71.
        val id = ByteArray(16) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        return byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0x00, 0x02, 0x15) + id +
            byteArrayOf((major shr 8).toByte(), major.toByte(), (minor shr 8).toByte(), minor.toByte(), txPower.toByte())
    }

    private fun startDetector(): Detector {
        val app = RuntimeEnvironment.getApplication()
        // Both the system feature and an enabled adapter are set before startCommand, so the
        // service gets past its LE check.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        return Robolectric.buildService(Detector::class.java, Intent()).create().startCommand(0, 1).get()
    }

    @Test
    fun scanCycleStartsAfterThePeriodAndReportsAnAllowedBeaconAsItComesNear() {
        val detector = startDetector()
        val adapter = (detector.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // No scan is running at start. The first scan begins only after one full 5000 ms period,
        // and the 1000 ms that follow end it.
        assertTrue(shadowOf(adapter).leScanCallbacks.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals(1, shadowOf(adapter).leScanCallbacks.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(shadowOf(adapter).leScanCallbacks.isEmpty())

        val allowed = record("b9407f30-f5f8-466e-aff9-25556b57fe6d", 513, 7, -59)
        // Three readings come from one device, with tx power -59. The -59 and -60 readings both
        // count as near, so only the first is reported. The -90 reading moves the beacon to far
        // and is reported with near as its previous proximity.
        detector.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -59, allowed)
        detector.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, allowed)
        detector.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -90, allowed)
        // A UUID outside the allowed list is dropped, even with a null device.
        detector.onLeScan(null, -59, record("11111111-2222-3333-4444-555555555555", 1, 1, -59))

        val beacons = detector.detected
        assertEquals(2, beacons.size)
        assertEquals("B9407F30-F5F8-466E-AFF9-25556B57FE6D", beacons[0].uuid)
        assertEquals(513, beacons[0].major)
        assertEquals(7, beacons[0].minor)
        assertEquals(Beacon.PROXIMITY_NEAR, beacons[0].proximityType)
        assertEquals(Beacon.PROXIMITY_FAR, beacons[1].proximityType)
        assertEquals(Beacon.PROXIMITY_NEAR, beacons[1].previousProximityType)
    }

    @Test
    fun recordWithoutAnIBeaconGivesNothing() {
        // A record with no iBeacon block parses to null instead of a Beacon.
        assertNull(BeaconParser.parse(null, -50, byteArrayOf(2, 1, 6, 3, 3, 0xAA.toByte(), 0xFE.toByte())))
    }

    @Test
    fun withoutBluetoothLeTheServiceStopsItself() {
        // No LE feature is set here, so creating the service is enough for it to stop itself.
        val controller = Robolectric.buildService(Detector::class.java).create()
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }
}
