/*
 * Exercises the shared ad tracker singleton against a local web server for ad events and a mock
 * web server for impression pixels. Setup points the app's api_host preference at the local server
 * over plain http and flushes the tracker, so events queued by earlier tests do not reach these
 * counts. Teardown stops both servers and clears the scheme property. The tests check that
 * ordinary events wait in a batch until event 102 arrives, and that a repeat within the batch is
 * dropped. They also check that banner pixels fire at once while list-ad pixels wait for onPause
 * and stay listed as pending impressions.
 */
package com.solbetor.mobile.ads.tracking

import android.content.Context
import com.solbetor.mobile.ads.tracking.impression.AdImpression
import com.solbetor.mobile.ads.tracking.impression.AdImpressionTracker
import com.solbetor.mobile.common.di.ImpressionType
import com.solbetor.mobile.common.entities.GPSLocation
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.GbWebServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GbAdTrackerTest {
    private lateinit var server: GbWebServer
    private val pixels = MockWebServer()
    /**
     * One fixed location is passed with every event.
     */
    private val here = GPSLocation(43.65, -79.35)

    @Before
    fun setUp() {
        server = GbWebServer.start()
        // Set before the first request together with the api_host preference, and cleared in
        // tearDown so the property does not outlive this class.
        System.setProperty("webservices.scheme", "http")
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("api_host", server.host()).commit()
        pixels.start()
        servers.flushAdTracker()
    }

    @After
    fun tearDown() {
        server.stop()
        pixels.shutdown()
        System.clearProperty("webservices.scheme")
    }

    /**
     * Polls every 20 ms for up to 10 seconds and returns quietly on timeout, leaving the failure
     * to the assertion that follows.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun adEventsQueueUntilAnInstantOneAndARepeatInTheBatchIsDropped() {
        GbAdTracker.INSTANCE.addAd(1, 7, 101, here)
        // The same event for ad 7 at station 101 is added twice within one batch.
        GbAdTracker.INSTANCE.addAd(1, 7, 101, here)
        ShadowLooper.idleMainLooper()
        // The sleep gives any wrongly sent request time to arrive before asserting that none did.
        Thread.sleep(200)
        assertEquals(0, server.adViews().size)

        // Event 102 makes the batch go out, so exactly two events arrive: the single view and this
        // one.
        GbAdTracker.INSTANCE.addAd(102, 8, 101, here)
        ShadowLooper.idleMainLooper()
        waitFor { server.adViews().size == 2 }
        // The destructuring needs exactly the two events, in the order they were added.
        val (view, click) = server.adViews().map { it.asJsonObject }
        assertEquals(listOf(1, 102), listOf(view["EventType"].asInt, click["EventType"].asInt))
    }

    @Test
    fun bannerImpressionsGoOutAtOnceAndListAdOnesWhenTheScreenLeaves() {
        // A banner impression with a pixel URL and an empty one; only the real URL's request is
        // checked.
        GbAdTracker.INSTANCE.addAd(9, listOf(pixels.url("/banner/a").toString(), ""), 3, ImpressionType.BANNER_IMPRESSION)
        assertEquals("/banner/a", pixels.takeRequest(10, TimeUnit.SECONDS)!!.path)

        GbAdTracker.INSTANCE.addAd(10, listOf(pixels.url("/list/b").toString()), 4, ImpressionType.LIST_AD_IMPRESSION)
        // No list-ad pixel arrives within 300 ms while the screen is still shown.
        assertNull(pixels.takeRequest(300, TimeUnit.MILLISECONDS))
        GbAdTracker.INSTANCE.onPause()
        // Advancing four seconds of looper time runs the delayed work onPause scheduled.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals("/list/b", pixels.takeRequest(10, TimeUnit.SECONDS)!!.path)
        var impressions = emptyMap<String, List<AdImpression>>()
        // Keeps the last non-empty pending map seen while polling; the map is keyed by ad id as a
        // string.
        waitFor { AdImpressionTracker.getPendingImpressions().also { if (it.isNotEmpty()) impressions = it }.isNotEmpty() }
        // The pending impression for ad 10 records station 4.
        assertEquals(listOf(4 to 10), impressions["10"]!!.map { it.stationId to it.adId })
    }
}
