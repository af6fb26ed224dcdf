/*
 * Drives the restaurant details screen end to end. Each test parses a small restaurant JSON, wraps
 * it with a fixed location into a Venue, starts the screen through its own intent, and waits for
 * the local web services rule to answer. The assertions then read views, the intents the screen
 * starts (through Robolectric shadows) and the in-memory analytics log. For a served id, the name,
 * links and promotions come from the services rather than from the handed-in JSON. For an id the
 * services don't know, the handed-in name is shown as is.
 */
package com.solbetor.mobile.station.ui.details

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.common.entities.Venue
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.qsr.promotions.PromotionsViewPager
import java.time.Duration
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** the restaurant (native ad) details, opened with the screen's own intent on a restaurant the local web services serve. */
@RunWith(RobolectricTestRunner::class)
class QSRDetailsTest {
    @get:Rule
    val services = LocalWebServices()

    private fun open(json: String): QSRDetailsActivity {
        val restaurant = Gson().fromJson(json, WsQuickServiceRestaurant::class.java)
        // The expected directions destination later, 43.652,-79.348, is not this location, so the
        // screen does not take the destination from the Venue's location.
        val intent = QSRDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), Venue(restaurant, GPSLocation(43.65, -79.35)))
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views exist before the tests read them.
        return Robolectric.buildActivity(QSRDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the title and subtitle texts of the compound view with the given id, in that order.
     */
    private fun texts(activity: QSRDetailsActivity, id: Int) =
        activity.findViewById<View>(id).let { listOf(it.findViewById<TextView>(R.id.titleTextView).text.toString(), it.findViewById<TextView>(R.id.subtitleTextView).text.toString()) }

    @Test
    fun showsTheRestaurantOfItsIdAndOpensItsLinks() {
        // Only the id and the secondary call to action are handed in, with no name. The title
        // appearing therefore shows that the served restaurant was loaded.
        val activity = open("""{"Id":7,"SecondaryCtaLabel":"Order ahead","SecondaryCtaUrl":"https://maple-burger.example/order"}""")
        waitFor { activity.supportActionBar?.title == "Maple Burger" }
        // the restaurant asked for by its id: its name, its website as the link action, the secondary call to action it came with
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.qsr_details_link_action_button).visibility)
        assertEquals(listOf("View website", "maple-burger.example"), texts(activity, R.id.qsr_details_link_action_button))
        val secondary = activity.findViewById<TextView>(R.id.qsr_details_secondary_cta_button)
        assertEquals("Order ahead", secondary.text.toString())

        // Cleared first, so the assertion below sees exactly the events from this one click.
        MemoryAnalyticsLog.clear()
        activity.findViewById<View>(R.id.qsr_details_link_action_button).performClick()
        val link = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The button shows only a host name as its subtitle but opens a full address on that host.
        assertEquals("https://maple-burger.example/menu", link.dataString)
        assertEquals(listOf("QSR_Link_Opened"), MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().map { it.name })

        secondary.performClick()
        assertEquals("https://maple-burger.example/order", shadowOf(activity).nextStartedActivity.dataString)
        // The secondary button both opens its URL and shows its label as a toast.
        assertEquals("Order ahead", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.qsr_details_directions_action_button).performClick()
        // dataString is nullable. The !! makes the test fail with an exception if the directions
        // intent carries no data.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("daddr=43.652,-79.348"))
    }

    @Test
    fun theRestaurantsPromotionsStartAtTheLowestIdAndATapOpensIt() {
        val activity = open("""{"Id":7}""")
        val pager = activity.findViewById<PromotionsViewPager>(StationIds.viewPager)
        // Until the promotions arrive the pager may have no adapter, which the elvis operator
        // counts as zero pages.
        waitFor { (pager.adapter?.count ?: 0) == 2 }
        // each page shows its promotion's image, served by the local service, so the pager is as tall as they are
        waitFor { pager.childCount == 2 && (0 until 2).all { (pager.getChildAt(it) as ImageView).drawable != null } && pager.height > 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.venue_details_promotions_view).visibility)
        assertEquals("Promotions", activity.findViewById<TextView>(R.id.promotionsTitleTextView).text.toString())
        // the promotion with the lowest id (71, the second) is the one shown first
        assertEquals(1, pager.currentItem)
        // A down and an up at the same point, 50 ms apart, form a tap that the pager turns into
        // opening the current page's link.
        val now = SystemClock.uptimeMillis()
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // Advancing the main looper by a second runs any click handling posted for later, before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The current page is item 1, the lowest-id promotion, whose link is the fries address.
        assertEquals("https://maple-burger.example/fries", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theRestaurantsPrimaryPromotionIsShownAndATapOpensIt() {
        val activity = open("""{"Id":7}""")
        val primary = activity.findViewById<ImageView>(R.id.promotionImageView)
        // The primary image stays hidden until the restaurant's data arrives, so the test waits
        // for it before tapping.
        waitFor { primary.visibility == View.VISIBLE }
        primary.performClick()
        assertEquals("https://maple-burger.example/burger", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun anAppLinkOffersTheDownloadAndARestaurantWithoutLinkOrIdHasNone() {
        // Restaurant 8 is served with an app link. Its link button offers the download, and since
        // no secondary call to action is handed in, that button is gone.
        val app = open("""{"Id":8}""")
        waitFor { app.supportActionBar?.title == "Harbour Tacos" }
        assertEquals(listOf("Download app", "Harbour Tacos app"), texts(app, R.id.qsr_details_link_action_button))
        assertEquals(View.GONE, app.findViewById<View>(R.id.qsr_details_secondary_cta_button).visibility)

        // a restaurant handed in that is not served: shown as handed in (its name), with no link action
        val unserved = open("""{"Id":9,"Name":"Pier Pizza"}""")
        // No waiting here: the handed-in name is expected right after setup.
        assertEquals("Pier Pizza", unserved.supportActionBar?.title)
        assertEquals(View.GONE, unserved.findViewById<View>(R.id.qsr_details_link_action_button).visibility)
        // no restaurant id: the screen closes
        assertTrue(open("""{"Name":"Nameless"}""").isFinishing)
    }
}
