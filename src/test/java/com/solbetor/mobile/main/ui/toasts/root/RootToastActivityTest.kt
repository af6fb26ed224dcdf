/*
 * Opens the root toast for the card named quote, whose texts and link come from the payload that
 * cards() stores under the root_toast experiment, then checks what each control does. The button
 * opens the card's link in a viewer or, with the drives experiment on and a drives_url in the
 * link, opens the app's Drives screen; the cross closes the toast. Each path is checked by the
 * activity it starts, the result code it leaves and the Root_Toast events it logs, in order.
 */
package com.solbetor.mobile.main.ui.toasts.root

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.analytics.events.RootToastCTAClickedEvent
import com.solbetor.mobile.analytics.events.RootToastDismissedEvent
import com.solbetor.mobile.analytics.events.RootToastEvent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.feature.Experiments
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MemoryAnalyticsLog
import unnamed.PreferencesDrivesDelegate

/** The root toast opened with a card name, its card from the "root_toast" experiment's payload. */
@RunWith(RobolectricTestRunner::class)
class RootToastActivityTest {
    /**
     * Only entries whose name starts with Root_Toast are kept, so other events the app logs do not
     * upset the exact lists asserted below; the expected event names must share that prefix to
     * pass this filter.
     */
    private fun events() = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name }.filter { it.startsWith("Root_Toast") }

    /**
     * The payload maps the card name quote to its four fields; ctaUrl is pasted into the JSON as
     * it is, so it must hold no double quote or backslash.
     */
    private fun cards(ctaUrl: String) = Experiments.setVariant("root_toast", "on",
        """{"quote":{"title":"Drive less, pay less","subtitle":"Get a quote in minutes","button_text":"See my quote","cta_url":"$ctaUrl"}}""",
        false, null, false)

    /**
     * The card name passed here, quote, must match the payload's key; each test stores the variant
     * before calling this.
     */
    private fun open(): RootToastActivity = Robolectric.buildActivity(RootToastActivity::class.java,
        RootToastActivity.createIntent("quote", RuntimeEnvironment.getApplication())).setup().get()

    @Before
    fun setUp() = MemoryAnalyticsLog.clear()

    /**
     * Clearing the variants after each test keeps one test's root_toast or drives setting out of
     * the next.
     */
    @After
    fun clearVariants() = Experiments.instance.clear()

    @Test
    fun theCardShowsAndItsButtonOpensItsLink() {
        cards("https://quotes.example.test/start")
        val toast = open()
        assertEquals("Drive less, pay less", toast.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("Get a quote in minutes", toast.findViewById<TextView>(R.id.subTitle).text.toString())
        assertEquals("See my quote", toast.findViewById<TextView>(R.id.quoteViewTextButton).text.toString())
        // no image: no logo
        assertEquals(View.GONE, toast.findViewById<View>(R.id.drivesLogo).visibility)

        toast.findViewById<View>(R.id.quoteViewButton).performClick()
        // Started activities are recorded on the application's shadow, so the link's intent is
        // read there.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://quotes.example.test/start", opened.dataString)
        assertTrue(toast.isFinishing)
        // The shown event is logged before the button's event.
        assertEquals(listOf(RootToastEvent.EVENT_NAME, RootToastCTAClickedEvent.EVENT_NAME), events())
    }

    @Test
    fun theCrossDismissesItWithItsResult() {
        cards("https://quotes.example.test/start")
        val toast = open()
        toast.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(toast.isFinishing)
        // The cross leaves result code 13144, the same code the drives path below leaves.
        assertEquals(13144, shadowOf(toast).resultCode)
        assertEquals(listOf(RootToastEvent.EVENT_NAME, RootToastDismissedEvent.EVENT_NAME), events())
    }

    @Test
    fun withDrivesOnItsButtonOpensTheLinksDrivesPageWithItsAd() {
        Experiments.setVariant("drives", "on", null, false, null, false)
        // The link carries the ad id ad7 and the drives page as query parameters.
        cards("https://quotes.example.test/start?bwo_ad_id=ad7&drives_url=solbetor://drives")
        val toast = open()
        toast.findViewById<View>(R.id.quoteViewButton).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // With drives on, the started intent names the Drives screen instead of viewing the link.
        assertEquals("Drives", opened.getStringExtra("extra_screen_to_show"))
        assertEquals(13144, shadowOf(toast).resultCode)
        assertTrue(toast.isFinishing)
        // A delegate built here over the app's data manager must still find the ad id: ad7 from
        // bwo_ad_id comes back under af_ad.
        val drives = PreferencesDrivesDelegate(RuntimeEnvironment.getApplication(), com.solbetor.mobile.common.di.AppComponent.getInstance().dataManagerDelegate)
        assertEquals("ad7", drives.getAttributionParams()["af_ad"])
    }
}
