/*
 * Builds the modal activity from an intent made from a model, then checks three things: the bound
 * views, event names in the in-memory analytics log, and the ad events the local server recorded.
 * The second test passes an empty model with an unknown source and checks that every part is
 * hidden and that the close button finishes the activity.
 */
package com.solbetor.mobile.ads.badgeads

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.analytics.events.HomeAdModalCTAClickedEvent
import com.solbetor.mobile.analytics.events.HomeAdModalOpenedEvent
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.entities.Source
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import unnamed.MemoryAnalyticsLog

/** The badge ad's modal, opened with an ad: what it shows, the impression sent to the first-party ad service, its CTA. */
@RunWith(RobolectricTestRunner::class)
class BadgeAdModalActivityTest {
    /**
     * The rule's server records the ad events that the first test polls for.
     */
    @get:Rule
    val services = LocalWebServices()

    /**
     * Clears the in-memory log before each test, so events() sees no names left over from an
     * earlier test.
     */
    @Before
    fun setUp() = MemoryAnalyticsLog.clear()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume, so its views are bound and its
     * opening work has run before it is returned.
     */
    private fun open(model: BadgeAdModalModel) =
        Robolectric.buildActivity(BadgeAdModalActivity::class.java, BadgeAdModalActivity.createIntent(app, model)).setup().get()

    /**
     * Keeps only event entries, by name; other kinds of log entry are dropped.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }

    @Test
    fun homeAdIsShownCountedAndItsCallToActionOpensTheLink() {
        val activity = open(BadgeAdModalModel("Fill up and save", "10 cents off today", ctaText = "Find gas",
            ctaTargetUrl = "solbetor://findgas", adId = 42, adPosition = 1, source = Source.HOME.name))
        assertEquals("Fill up and save", activity.findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals("Find gas", activity.findViewById<TextView>(R.id.callToActionButton).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.logo).visibility)
        assertTrue(HomeAdModalOpenedEvent.EVENT_NAME in events())
        // The impression goes to the first-party ad service, counted for this install.
        waitFor { services.server.adEvents().isNotEmpty() }
        // The waitFor above polls because the impression reaches the server asynchronously; the
        // first recorded event is taken as the impression.
        val event = services.server.adEvents()[0]
        assertEquals("impression", event.get("event_type").asString)
        assertEquals(42, event.get("ad_id").asInt)
        // The identifier sent must equal the device id held by the app component's data manager
        // delegate.
        assertEquals(AppComponent.getInstance().dataManagerDelegate.deviceId, event.get("identifier").asString)

        activity.findViewById<View>(R.id.callToActionButton).performClick()
        // The shadow records the intent started by the click without launching it; the model's
        // target URL yields the screen extra "FindGas".
        assertEquals("FindGas", shadowOf(activity).nextStartedActivity.getStringExtra("extra_screen_to_show"))
        assertTrue(HomeAdModalCTAClickedEvent.EVENT_NAME in events())
    }

    @Test
    fun emptyAdHidesItsPartsAndCloses() {
        // No title, text, image or CTA: all hidden; an ad of no known source logs nothing.
        val activity = open(BadgeAdModalModel("", "", source = "OTHER"))
        // Each of the four content views must be GONE for a model with empty title and description
        // and no image or CTA.
        for (id in listOf(R.id.titleView, R.id.descriptionView, R.id.adImage, R.id.callToActionButton)) {
            assertEquals(View.GONE, activity.findViewById<View>(id).visibility)
        }
        // No logged event name may contain "Modal", so neither the opened nor the CTA event was
        // sent.
        assertTrue(events().none { it.contains("Modal") })
        activity.findViewById<View>(R.id.closeButton).performClick()
        // isFinishing is true only once finish() has been called on the activity.
        assertTrue(activity.isFinishing)
    }
}
