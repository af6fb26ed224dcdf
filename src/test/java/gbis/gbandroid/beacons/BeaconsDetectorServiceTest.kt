/*
 * Runs the beacon detector service under Robolectric with Bluetooth LE enabled on the shadow
 * adapter. It feeds the scan callback a hand-built advertisement for one watched UUID, then checks
 * what the local server received and which service was started after. The watched UUIDs come from
 * starting and leaving the app once. The scan delay comes from the data_manager preferences or a
 * default; tests measure it by idling the main looper to one millisecond before the delay and then
 * to the delay itself. Each test's service controller is destroyed afterwards so no scan or
 * handler outlives the test.
 */
package gbis.gbandroid.beacons

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.json.GsonInstances
import gbis.gbandroid.GBApplication
import gbis.gbandroid.utils.GcmIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import servers.LocalWebServices
import servers.startTheApp
import unnamed.QueryDispatcher
import java.time.Duration

/**
 * The older version's beacon detector as the manifest starts it: a watched beacon heard is asked about at the local
 * server, and its message goes to the push service as a broadcast; its timings and watched UUIDs are the settings'.
 */
@RunWith(RobolectricTestRunner::class)
class BeaconsDetectorServiceTest {
    @get:Rule
    val services = LocalWebServices()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks the BluetoothManager again instead of holding one adapter.
     */
    private val adapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val watched = "B9407F30-F5F8-466E-AFF9-25556B57FE6D"
    /**
     * Null until start runs, so stop destroys only a service that was started.
     */
    private var controller: ServiceController<BeaconsDetectorService>? = null

    @After
    fun stop() {
        controller?.destroy()
    }

    private fun settings(key: String, json: String) =
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString(key, json).commit()

    /**
     * Builds a scan record with a fixed header, then the watched UUID as 16 bytes, then major and
     * minor as two bytes each, high byte first, and a last byte. For major 513 this gives 0x02
     * then 0x01.
     */
    private fun record(major: Int, minor: Int): ByteArray {
        val hex = watched.replace("-", "")
        // Each byte is one pair of hex digits from the dash-free UUID, so "B9" becomes 0xB9.
        val id = ByteArray(16) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        return byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0x00, 0x02, 0x15) + id +
            byteArrayOf((major shr 8).toByte(), major.toByte(), (minor shr 8).toByte(), minor.toByte(), -59)
    }

    private fun start(): BeaconsDetectorService {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(true)
        controller = Robolectric.buildService(BeaconsDetectorService::class.java, Intent(app, BeaconsDetectorService::class.java))
            .create().startCommand(0, 1)
        return controller!!.get()
    }

    /**
     * Pins the delay exactly: no LE scan callback at millis minus 1 and exactly one after the last
     * millisecond.
     */
    private fun scanStartsAfter(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 1))
        assertTrue(shadowOf(adapter).leScanCallbacks.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(1, shadowOf(adapter).leScanCallbacks.size)
    }

    /** Hears the beacon and waits until the detector has the server's answer (a listener of its tag hears it too). */
    private fun hear(detector: BeaconsDetectorService, major: Int, minor: Int) {
        // The loop sleeps 20 ms and idles the main looper each turn so posted work can run; after
        // ten seconds it stops and the assert fails.
        var answered = false
        val listener = object : QueryDispatcher.QueryResultListener {
            // Returning the detector's tag makes QueryDispatcher deliver the detector's results to
            // this listener too.
            override fun getTag() = detector.tag
            override fun onQueryResult(result: QueryDispatcher.QueryResult) { answered = true }
        }
        QueryDispatcher.register(listener)
        detector.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -59, record(major, minor))
        val end = System.currentTimeMillis() + 10_000
        while (!answered && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        QueryDispatcher.unregister(listener)
        assertTrue(answered)
    }

    /** The beacons to watch as the app's own start stores them (the config's UUIDs); then the app is left (background). */
    private fun startTheAppWatching() {
        // The main activity is started, paused, stopped and destroyed so the config's UUIDs are
        // stored and the app is in the background.
        startTheApp().pause().stop().destroy()
        assertEquals(listOf(watched), GBApplication.getInstance().settings.beaconUuids)
        // Drains the started-service queue so later nextStartedService checks see only what the
        // detector starts.
        while (shadowOf(app).nextStartedService != null) continue
    }

    @Test
    fun aWatchedBeaconHeardReachesTheServerAndItsMessageIsPushed() {
        startTheAppWatching()
        val detector = start()
        // 30000 ms is the delay expected when no timings are stored.
        scanStartsAfter(30_000)
        hear(detector, 513, 7)

        val heard = services.server.beaconsHeard().single()
        assertEquals(watched, heard.get("UUID").asString)
        assertEquals(513, heard.get("Major").asInt)
        assertEquals(7, heard.get("Minor").asInt)
        assertEquals(2, heard.get("ProximityType").asInt)
        val push = shadowOf(app).nextStartedService
        assertEquals(GcmIntentService::class.java.name, push.component!!.className)
        assertEquals("Corner is right here", push.getStringExtra("Title"))
        assertEquals("Fill up now for 5 cents off a litre", push.getStringExtra("Message"))
        val broadcast = GsonInstances.gson.fromJson(push.getStringExtra("Broadcast"), Broadcast::class.java)
        assertEquals("5 cents off at Corner", broadcast.banner.text)
        assertEquals("https://corner.example/offer", broadcast.banner.clickUrl)
    }

    @Test
    fun aBeaconTheServerHasNoMessageForPushesNothing() {
        startTheAppWatching()
        hear(start(), 513, 8)
        assertEquals(8, services.server.beaconsHeard().single().get("Minor").asInt)
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun theStoredTimingsAreUsed() {
        startTheAppWatching()
        // Only BackgroundDelayTime is stored, and the scan must then start after 5000 ms instead
        // of 30000.
        settings("beaconsConfiguration", "{\"BeaconActiveInactiveTime\": {\"BackgroundDelayTime\": 5000}}")
        start()
        scanStartsAfter(5_000)
    }

    @Test
    fun withNoBeaconToWatchNothingIsScanned() {
        // Without startTheAppWatching no UUIDs are stored, so even five minutes of idling starts
        // no scan.
        start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertTrue(shadowOf(adapter).leScanCallbacks.isEmpty())
    }
}
