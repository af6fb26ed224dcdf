/*
 * Tests the beacon SDK's service and its singleton managers against a local XoneServer started
 * fresh for each test. setUp points ConfigManager at that server and clears configVersion. The
 * tests cover sending recorded events and taking the service config, a scanned beacon loading its
 * venue and auto tip, the permission activity, scan configuration listeners and event recording,
 * and task running after the service is re-created. Much of the work runs on the service's thread,
 * so waitFor keeps advancing the main looper's clock until a condition holds.
 */
package com.pelvera.internal

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import com.pelvera.XoneManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.XoneServer
import java.nio.ByteBuffer
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class XoneServiceTest {
    private lateinit var server: XoneServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = XoneServer.start()
        // configVersion is cleared so that a version seen after a request must have come from the
        // server's answer.
        ConfigManager.getInstance().setValues(mapOf("beaconServiceBaseUrl" to server.baseUrl(), "configVersion" to null))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is ten seconds. idleFor advances the looper's clock in 100 ms steps, so
        // delayed posts also run.
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The condition is checked once more after the loop, so a condition met right at the
        // deadline still passes.
        assertTrue("timed out waiting for $what", condition())
    }

    /**
     * Fills a 30-byte buffer: 9 fixed header bytes, the 16-byte UUID, major and minor cut to 16
     * bits each, then one signed byte of -59. ByteBuffer writes big-endian by default.
     */
    private fun iBeacon(uuid: UUID, major: Int, minor: Int): ByteArray {
        val data = ByteBuffer.allocate(30)
        data.put(byteArrayOf(2, 1, 6, 26, 0xff.toByte(), 0x4c, 0, 2, 0x15))
        data.putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits)
        data.putShort(major.toShort()).putShort(minor.toShort()).put((-59).toByte())
        return data.array()
    }

    @Test
    fun mothershipSendsTheRecordedEventsAndTakesTheServiceConfig() {
        // Creating the service first gives runOnServiceThread a thread to run on.
        Robolectric.buildService(XoneService::class.java).create()
        Mothership.getInstance().setApplicationKey("app-key")
        // The event is recorded locally and goes out with the next sendEvents request.
        TrackedEvent("appOpen").addParam("tipsShown", 0).record()
        var answer: JSONObject? = null

        // on the service's thread, as the SDK sends (the advertising id lookup refuses the main thread)
        XoneService.runOnServiceThread {
            Mothership.getInstance().sendRequest("sendEvents", null, object : Mothership.MothershipCallbacks {
                override fun onRequestComplete(response: JSONObject) { answer = response }
                override fun onRequestFailure(exception: Exception) { throw AssertionError(exception) }
            })
        }

        // Both the answer and the config version "7" from the server must arrive before the
        // checks.
        waitFor("the answer") { answer != null && ConfigManager.getInstance().configVersion == "7" }
        assertTrue(server.events().contains("appOpen"))
        // The server's config also sets the exit-venue debounce delay to 0.
        assertEquals(0L, ConfigManager.getInstance().exitVenueDebounceDelayMilliseconds)
    }

    @Test
    fun beaconInRangeLoadsItsVenueAndTheAutoTipShowsIt() {
        // The BLE feature and an adapter that is on and enabled are set up so the service can
        // start a scan.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        val start = Intent(app, XoneService::class.java).putExtra("applicationKey", "app-key")
        val controller = Robolectric.buildService(XoneService::class.java, start).create()
        // Binding to XoneService returns this controller's binder, so XoneManager talks to this
        // same service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, XoneService::class.java), controller.get().onBind(start))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        XoneManager.init(app, "app-key", true)
        XoneManager.enableAutoTips(activity, null, null)
        controller.startCommand(0, 1)

        val scanner = adapter.bluetoothLeScanner
        // The scan starts asynchronously, so the test waits for a callback to be registered.
        waitFor("the scan") { shadowOf(scanner).scanCallbacks.isNotEmpty() }
        val callback: ScanCallback = shadowOf(scanner).scanCallbacks.first()
        val record = ScanRecord.parseFromBytes(iBeacon(UUID.fromString("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0"), 1, 7))
        // The device address is made up. The RSSI of -60 and the constant callback type are handed
        // to the first registered callback.
        callback.onScanResult(ScanSettingsCallbackType, ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -60, 0L))

        waitFor("the venue") { XoneManager.getCurrentContext() != null }
        // The cast exposes the venue name and the HTML content it loaded.
        val venue = XoneManager.getCurrentContext() as LocationContextImpl
        assertEquals("Main St Fuel", venue.locationName)
        assertTrue(venue.html.contains("Car wash half price today"))
        // The auto tip shows up as a view whose text includes the venue name, inside the
        // activity's window.
        waitFor("the tip") { activity.window.decorView.findViewsWithText("Main St Fuel").isNotEmpty() }
    }

    /**
     * Wraps View.findViewsWithText to collect views in this subtree that match by visible text,
     * and keeps only TextViews.
     */
    private fun android.view.View.findViewsWithText(text: String): List<TextView> {
        val found = ArrayList<android.view.View>()
        findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return found.filterIsInstance<TextView>()
    }

    @Test
    fun grantingThePermissionPromptIsRecordedAndDenyingItToo() {
        Robolectric.buildService(XoneService::class.java).create()
        val controller = Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val activity = controller.get()
        assertFalse(activity.isFinishing)
        // On setup the activity asks for fine location without finishing.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        // A denial leaves the permission off and makes the activity finish.
        activity.onRequestPermissionsResult(7900, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(LocationPermissionManager.getInstance().hasLocationPermission())
        assertTrue(activity.isFinishing)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Once the shadow grants the permission, this notification updates the permission manager
        // and records a grant event.
        XoneManager.locationPermissionGranted()
        assertTrue(LocationPermissionManager.getInstance().hasLocationPermission())
        val sent = TrackedEventsManager.getInstance().fetchItemsToSend().toString()
        assertTrue(sent, sent.contains("grantLocationPermission"))
    }

    @Test
    fun scanConfigurationReachesItsListenersAndIsRecordedOnce() {
        Robolectric.buildService(XoneService::class.java).create()
        // Draining queued events first means the later fetch holds only the events from this test.
        TrackedEventsManager.getInstance().fetchItemsToSend()
        val seen = mutableListOf<BleScanConfiguration?>()
        BleScanConfigurationManager.getInstance().addListener { seen += it }
        val config = BleScanConfiguration().apply { scanDurationMilliseconds = 2000; betweenScanDurationMilliseconds = 8000 }

        BleScanConfigurationManager.getInstance().setScanConfiguration(config)
        BleScanConfigurationManager.getInstance().setScanConfiguration(config)
        BleScanConfigurationManager.getInstance().setScanConfiguration(null)

        // Listeners see every call, including the repeated config and the null.
        assertEquals(listOf(config, config, null), seen)
        val sent = TrackedEventsManager.getInstance().fetchItemsToSend().toString()
        // The repeated identical config records setScanSettings only once. null records
        // clearScanSettings.
        assertEquals(1, Regex("setScanSettings").findAll(sent).count())
        assertTrue(sent.contains("\"scanDurationMilliseconds\":2000"))
        assertTrue(sent.contains("clearScanSettings"))
    }

    @Test
    fun serviceRecreatedBeforeTheOldTeardownEndsStillRunsTasks() {
        val old = Robolectric.buildService(XoneService::class.java).create()
        // Reads the old instance's private executor so the test can wait for it to shut down.
        val oldThread = XoneService::class.java.getDeclaredField("mMainExecutorService")
            .apply { isAccessible = true }.get(old.get()) as java.util.concurrent.ExecutorService
        val release = java.util.concurrent.CountDownLatch(1)
        // Blocks the old thread on a latch, so its teardown is still running when the new service
        // is created.
        XoneService.runOnServiceThread { release.await() }

        old.destroy()
        Robolectric.buildService(XoneService::class.java).create()
        release.countDown()
        // Once released, the old executor must terminate within ten seconds.
        assertTrue(oldThread.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS))

        val ran = java.util.concurrent.CountDownLatch(1)
        XoneService.runOnServiceThread { ran.countDown() }
        // A new task must still run after the re-creation.
        assertTrue(ran.await(10, java.util.concurrent.TimeUnit.SECONDS))
    }

    companion object {
        /**
         * Passed to onScanResult as the callback type.
         */
        const val ScanSettingsCallbackType = 1
    }
}
