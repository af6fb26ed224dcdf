/*
 * Starts the main activity against the local web services and waits until the impressions init
 * task has scheduled the list-ad repeated task. Impressions left in the station_impressions
 * preferences before the start are sent when the station impression service's one-off task is run
 * by hand. They then appear in the in-memory analytics log as Station_Impression events. The log
 * is cleared before each test and the scheduled tasks are cancelled before each start, so each
 * check sees only its own run.
 */
package gbis.gbandroid.init.tasks

import android.content.Context
import android.content.Intent
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.TaskParams
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.StationImpressionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The impressions init task: at start the impression services are scheduled and what an earlier run left is reported. */
@RunWith(RobolectricTestRunner::class)
class ImpressionsInitTaskTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()
    private val scheduler = GcmNetworkManager.getInstance(app)

    /**
     * Only event entries named Station_Impression count; other analytics entries from the start
     * are dropped.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
        .filter { it.name == "Station_Impression" }

    /** The main screen's init, until its impressions task has scheduled the list-ad service too (its last step). */
    private fun start() {
        // Cancelling first keeps tasks from an earlier start from satisfying the wait below.
        scheduler.cancelAllTasks(StationImpressionService::class.java)
        scheduler.cancelAllTasks(com.solbetor.mobile.station.ListAdImpressionService::class.java)
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        waitFor { scheduler.scheduledTasks.any { it.tag == "ListAdImpressionServiceRepeated" } }
    }

    /**
     * Runs the service's task body with the one-off tag, as the scheduler would, and returns its
     * result code.
     */
    private fun runService() =
        Robolectric.buildService(StationImpressionService::class.java).create().get().onRunTask(TaskParams("StationImpressionServiceOneOff"))

    @Before
    fun setUp() = MemoryAnalyticsLog.clear()

    @Test
    fun theStationImpressionsAnEarlierRunLeftAreReportedAfterTheStart() {
        // One day's entry stored as JSON: station 42 seen 3 times.
        app.getSharedPreferences("station_impressions", Context.MODE_PRIVATE).edit()
            .putString("impressions", """{"2026-12-15":[{"Station_Id":42,"Count":3}]}""").commit()
        start()

        assertEquals(setOf("StationImpressionServiceRepeated", "StationImpressionServiceOneOff",
            "ListAdImpressionServiceRepeated", "ListAdImpressionServiceOneOff"), scheduler.scheduledTasks.map { it.tag }.toSet())
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, runService())
        val details = events().single().description
        // The description is the assert's message, so a failure shows what was reported.
        assertTrue(details, details.contains("2026-12-15") && details.contains("\"Station_Id\":42") && details.contains("\"Count\":3"))
    }

    @Test
    fun impressionsReportedOnceAreNotReportedAgainAfterTheNextStart() {
        app.getSharedPreferences("station_impressions", Context.MODE_PRIVATE).edit()
            .putString("impressions", """{"2026-12-15":[{"Station_Id":42,"Count":3}]}""").commit()
        start()
        runService()
        // Clearing here leaves only the second start's events to check.
        MemoryAnalyticsLog.clear()

        start()
        runService()
        assertEquals(emptyList<MemoryAnalyticsEventLogEntry>(), events())
    }
}
