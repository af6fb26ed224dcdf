/*
 * Tests the Pilgrim SDK end to end under Robolectric: location fixes travelling from the
 * foreground service to the engine's features, the daily report worker sending waiting events, the
 * check that refuses to start before setup, and the debug screen. setUp clears the manager, starts
 * WorkManager in test mode on single-thread executors, sets the SDK up against a loopback address,
 * and adds SeenLocations to the engine so each test sees which locations reached it. Much of the
 * work runs on other threads, so waitFor idles the main looper until a condition holds or ten
 * seconds pass.
 */
package com.ixtaren.pilgrim

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.errors2.AppException
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.pilgrim.PilgrimComponents
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.PilgrimManager
import com.ixtaren.internal.pilgrim.SdkErrorReporter
import com.ixtaren.internal.pilgrim.SdkServices
import com.ixtaren.internal.pilgrim.ViewModelDependencies
import com.ixtaren.internal.workers.daily.PilgrimReportWorker
import com.ixtaren.pilgrimsdk.debugging.PilgrimSdkDebugActivity
import gbis.gbandroid.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.PilgrimServer
import java.util.concurrent.Executors

/** A feature that keeps the locations the engine hands it. */
internal class SeenLocations : ViewModelDependencies {
    /**
     * Keeps every location passed to onLocationUpdate, in order. clearStoredState empties the
     * list, and isEnabled always returns true.
     */
    val seen = mutableListOf<FoursquareLocation>()
    override fun attach(context: Context, engine: PilgrimEngine, services: PilgrimComponents) {}
    override fun clearStoredState(context: Context) { seen.clear() }
    override fun onRelease() {}
    override fun isEnabled() = true
    override fun onLocationUpdate(context: Context, newLocation: FoursquareLocation, wakeupSource: BackgroundWakeupSource, needsEngineRestart: PilgrimEngine.RestartRequest) {
        seen += newLocation
    }
}

@RunWith(RobolectricTestRunner::class)
class PilgrimSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val feature = SeenLocations()

    @Before
    fun setUp() {
        // Real single-thread executors instead of synchronous ones, so work runs on its own thread
        // and tests must wait for it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        // Robolectric keeps statics between tests: each test's app starts the SDK afresh
        PilgrimManager.setInstance(null)
        // The server is a loopback address, so setup sends nothing off the machine. The resources
        // give the title, text and icon the foreground service shows.
        PilgrimSdk.initialize(app, "client", "secret", "http://127.0.0.1:9",
            SdkServices(SdkServices.NotificationResources(R.string.pilgrim_notification_title, R.string.pilgrim_notification_text, android.R.drawable.ic_menu_mylocation)))
        // JUnit makes a new test instance, and so a new SeenLocations, for each test, so seen
        // starts empty.
        PilgrimEngine.instance!!.addFeatures(feature)
    }

    /**
     * Polls every 20 ms, idling the main looper each time. The final assert runs the condition
     * once more, so a timeout fails with the given name.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    @Test
    fun foregroundServiceHandsItsFixesThroughTheWorkerToTheEngine() {
        // The location permission is granted before start. Robolectric records the service start
        // instead of running it, so the test builds the service from that same intent.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PilgrimSdk.start(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(PilgrimForegroundService::class.java.name, started.component!!.className)

        val service = Robolectric.buildService(PilgrimForegroundService::class.java, started).create().get()
        // The service returns START_NOT_STICKY. Its notification shows the title, and the text as
        // big text, from the resources given in setUp.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(started, 0, 1))
        assertEquals(app.getString(R.string.pilgrim_notification_title),
            shadowOf(shadowOf(service).lastForegroundNotification).contentTitle)
        assertEquals(app.getString(R.string.pilgrim_notification_text),
            shadowOf(shadowOf(service).lastForegroundNotification).bigText)

        // simulateLocation delivers the fix to registered listeners. It reaches the engine through
        // a worker, so the test waits instead of checking at once.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7; longitude = -74.0; time = 1000L; accuracy = 12f }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)

        waitFor("the engine") { feature.seen.isNotEmpty() }
        assertEquals(40.7, feature.seen[0].lat, 0.0)
        assertEquals(1000L, feature.seen[0].time)
    }

    private fun runReport(): WorkInfo {
        val request = OneTimeWorkRequest.Builder(PilgrimReportWorker::class.java).build()
        WorkManager.getInstance(app).enqueue(request)
        var info: WorkInfo? = null
        waitFor("the report") {
            info = WorkManager.getInstance(app).getWorkInfoById(request.id).get()
            // The run counts as done when it has finished, or when it is back in ENQUEUED after at
            // least one attempt, which is how a retry shows.
            info!!.state.isFinished || (info!!.state == WorkInfo.State.ENQUEUED && info!!.runAttemptCount > 0)
        }
        return info!!
    }

    @Test
    fun dailyReportWorkerSendsTheWaitingEventsAndRetriesWhenRefused() {
        val server = PilgrimServer.start()
        try {
            val services = SdkServices.getInstance()!!
            // A wrong secret against the local server makes the service refuse both the check-in
            // and the report.
            PilgrimSdk.initialize(app, "client", "wrong", server.baseUrl(), services)
            // a check-in the service refuses waits, as does the refused report
            PilgrimSdk.checkInWithVenueId("v-1")
            assertEquals(WorkInfo.State.ENQUEUED, runReport().state)
            // Both refused sends stay as pending events, and the server keeps nothing it refused.
            assertEquals(2, PilgrimManager.getInstance()!!.pendingEvents().size)
            assertTrue(server.messages().isEmpty())

            // set up again, the SDK sends what waits with its next report
            PilgrimSdk.initialize(app, "client", "secret", server.baseUrl(), services)
            assertEquals(WorkInfo.State.SUCCEEDED, runReport().state)
            // Only the text before each message's first comma is compared.
            assertEquals(listOf("checkin:v-1", "daily report: 1 events waiting", "daily report: 2 events waiting"), server.messages().map { it.substringBefore(",") })
            assertTrue(PilgrimManager.getInstance()!!.pendingEvents().isEmpty())
        } finally {
            server.stop()
        }
    }

    @Test
    fun startingBeforeSetUpIsRefusedAndAppErrorsAreNotReported() {
        // With the engine instance cleared, start treats the SDK as not set up and throws
        // IllegalStateException. The PilgrimManager from setUp is still there.
        PilgrimEngine.instance = null
        try {
            PilgrimSdk.start(app)
            throw AssertionError("started without set up")
        } catch (expected: IllegalStateException) {
        }
        val manager = PilgrimManager.getInstance()!!
        manager.pendingEvents().clear()
        // An AppException is the app's own error, so the reporter adds no pending event.
        SdkErrorReporter().reportException(AppException("known"))
        assertTrue(manager.pendingEvents().isEmpty())
    }

    @Test
    fun debugScreenListsTheLogAndClearsIt() {
        // The test arrival reaches the feature before the call returns, so no wait is needed.
        PilgrimNotificationTester.sendTestVisitArrivalAtLocation(app, 40.7, -74.0, false)
        assertEquals(1, feature.seen.size)
        val controller = Robolectric.buildActivity(PilgrimSdkDebugActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rvLogs)
        // Waits until the log shows at least two entries before reading the last one.
        waitFor("the log") { (list.adapter?.itemCount ?: 0) >= 2 }
        // RecyclerView creates no child views until it is measured and laid out, so the test sizes
        // it to 1000 by 2000 pixels before reading its last child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        assertTrue((list.getChildAt(list.childCount - 1) as TextView).text.contains("Test arrival at 40.7,-74.0"))

        shadowOf(activity).clickMenuItem(R.id.actionClearLogs)
        waitFor("the cleared log") { list.adapter!!.itemCount == 0 }
        assertTrue(PilgrimSdk.getDebugLogs().isEmpty())
        // Clearing the logs leaves the debug info in place.
        assertFalse(PilgrimSdk.getDebugInfo().isEmpty())
    }

    @Test
    fun testVisitWithoutALongitudeIsRefusedWithAToast() {
        val activity = Robolectric.buildActivity(PilgrimSdkDebugActivity::class.java).setup().get()
        shadowOf(activity).clickMenuItem(R.id.actionTestVisit)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Walks the dialog's views level by level from the decor view. ifEmpty(null) ends the
        // sequence at the first level with no child views, and single() below requires exactly one
        // EditText.
        val views = generateSequence(listOf<View>(dialog.window!!.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) }.ifEmpty { null }
        }
        // A latitude followed by an empty longitude.
        views.flatten().filterIsInstance<EditText>().single().setText("40.7,")

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The entry is refused with the invalidLatLng toast, and no visit reaches the engine.
        assertEquals(app.getString(R.string.invalidLatLng), ShadowToast.getTextOfLatestToast())
        assertTrue(feature.seen.isEmpty())
    }
}
