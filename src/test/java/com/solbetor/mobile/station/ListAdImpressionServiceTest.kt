/*
 * Drives the list-ad impression job end to end under Robolectric. seen() feeds impressions into
 * the shared ad tracker and closes its batch, each test calls the service's onRunTask directly,
 * and the List_Ad_Impressions events are then read back from the in-memory analytics log. setUp
 * resets the tracker's pending impressions and that log, both shared singletons, before each test.
 * Events arrive after onRunTask returns, so assertions poll with waitFor or sleep first.
 */
package com.solbetor.mobile.station

import android.os.Looper
import com.google.android.gms.gcm.GcmNetworkManager
import com.google.android.gms.gcm.TaskParams
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.ads.tracking.impression.AdImpressionTracker
import com.solbetor.mobile.common.di.ImpressionType
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The list ads seen (the ad tracker's list-ad impressions) reported by the impression service's run, in batches of 44. */
@RunWith(RobolectricTestRunner::class)
class ListAdImpressionServiceTest {
    /**
     * Built through Robolectric's service controller, so create() has run before any onRunTask
     * call.
     */
    private val service = Robolectric.buildService(ListAdImpressionService::class.java).create().get()
    private val params = TaskParams("ListAdImpressionServiceOneOff")

    /**
     * Only event entries with this exact name count; other log entries are ignored.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
        .filter { it.name == "List_Ad_Impressions" }

    /** List ads seen beside stations: the tracker hands them on when its batch goes out. */
    private fun seen(count: Int) {
        // Each ad has list-ad id 7 and station ids 100, 101, …, so seen(3) records stations 100 to
        // 102.
        repeat(count) { GbAdTracker.INSTANCE.addAd(7, emptyList(), 100 + it, ImpressionType.LIST_AD_IMPRESSION) }
        GbAdTracker.INSTANCE.beginNewBatch()
        // Draining the main looper runs what beginNewBatch posted there; the sleep leaves time for
        // any work off that thread.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
    }

    @Before
    fun setUp() {
        // The result is dropped; the call is made before each test together with clearing the log.
        AdImpressionTracker.getPendingImpressions()
        MemoryAnalyticsLog.clear()
    }

    @Test
    fun aRunReportsTheListAdsSeen() {
        seen(1)
        // The result code comes back at once, while the event is logged later, hence the waitFor
        // below.
        assertEquals(GcmNetworkManager.RESULT_SUCCESS, service.onRunTask(params))
        waitFor { events().isNotEmpty() }
        val details = events().single().description
        // Passing details as the message shows the whole JSON on failure; station 100 is the first
        // id seen(1) gives.
        assertTrue(details, details.contains("\"Station_Id\":\"100\"") && details.contains("\"List_Ad_Id\":\"7\""))
    }

    @Test
    fun fortyFiveImpressionsGoOutAsTwoEvents() {
        seen(45)
        service.onRunTask(params)
        waitFor { events().size == 2 }
        // Splitting on "List_Ad_Id" gives one piece more than its occurrences; 45 impressions in
        // batches of 44 make 44 and 1, sorted because event order is not fixed.
        assertEquals(listOf(44, 1), events().map { it.description.split("List_Ad_Id").size - 1 }.sortedDescending())
    }

    @Test
    fun aRunWithoutParamsFailsAndReportsNothing() {
        seen(1)
        // Without task params the run fails at once.
        assertEquals(GcmNetworkManager.RESULT_FAILURE, service.onRunTask(null))
        // There is no event to wait for, so a fixed pause comes before checking that none was
        // logged.
        Thread.sleep(200)
        assertEquals(emptyList<MemoryAnalyticsEventLogEntry>(), events())
    }
}
