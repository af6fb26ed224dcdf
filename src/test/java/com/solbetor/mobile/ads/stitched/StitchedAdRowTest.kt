/*
 * Opens the main screen on the find-gas tab and collects the station list's rows by their names.
 * It checks that only the station whose search result carries a stitched ad shows it under its
 * row, with title, description, button and image. The ad's impression is counted once: one pixel,
 * one ad event 101 and one viewed event, even after the list resumes and its rows bind again. A
 * tap opens the ad's link, and after a new tracker batch sends event 102 once. A second test binds
 * standalone rows from ad JSON to check the WebView link type and an unknown layout.
 */
package com.solbetor.mobile.ads.stitched

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRow
import com.solbetor.mobile.station.ui.map.openMapTab
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.stitchedads.StitchedAd
import com.solbetor.mobile.common.ui.WebViewActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.flushAdTracker
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The station list's stitched ads: the ad the search gives a station shows under its row; its impression counts once, a tap opens its link. */
@RunWith(RobolectricTestRunner::class)
class StitchedAdRowTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Each test sets this before stationRows or rowWithAd use it.
     */
    private lateinit var activity: MainActivity

    /** The find-gas tab's station rows by name (the local server's stations around Toronto), each scrolled into view in turn. */
    private fun stationRows(): Map<String, StationListRow> {
        // Rows are read from adapter position 1 on. Each position is scrolled to and the looper
        // idled so its holder is bound. Positions with no holder or a view that is not a
        // StationListRow are dropped, and rows are keyed by their displayed name.
        val list = activity.findViewById<RecyclerView>(R.id.station_list)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        return (1 until list.adapter!!.itemCount).mapNotNull { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(position)?.itemView as? StationListRow
        }.associateBy { it.findViewById<TextView>(R.id.stationlist_row_name).text.toString() }
    }

    /**
     * Yields the first child of the ad container only when the container exists and is visible,
     * and null if that child is not a StitchedAdRow. A station without an ad therefore gives null.
     */
    private fun StationListRow.stitchedAd() =
        findViewById<View?>(R.id.stichedAdContainer)?.takeIf { it.visibility == View.VISIBLE }?.let { (it as android.view.ViewGroup).getChildAt(0) as? StitchedAdRow }

    private fun events(name: String) = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().count { it.name == name }

    /**
     * Counts the ad events the server received with the given EventType.
     */
    private fun adEvents(type: Int) = services.server.adViews().count { it.asJsonObject["EventType"].asInt == type }

    @Test
    fun aStationsStitchedAdShowsUnderItsRowCountsOnceAndOpensItsLink() {
        MemoryAnalyticsLog.clear()
        // Flushing sends or drops events left in the shared tracker from earlier tests, so the
        // counts below start from this test.
        flushAdTracker()
        activity = openMapTab()
        activity.tabRoutingManager.showFindGasTab()
        val rows = stationRows()
        assertNull(rows.getValue("Corner Fuel").stitchedAd())
        assertNull(rows.getValue("Harbour Petro").stitchedAd())
        // The !! fails the test if this station's row shows no ad.
        val ad = rows.getValue("Lakeshore Gas").stitchedAd()!!
        assertEquals("Car wash \$5 off", ad.findViewById<TextView>(R.id.stitched_ad_title).text.toString())
        assertEquals("With any fill-up at Lakeshore Gas today", ad.findViewById<TextView>(R.id.stitched_ad_description).text.toString())
        val button = ad.findViewById<TextView>(R.id.stitched_ad_button)
        assertEquals(View.VISIBLE to "Get deal", button.visibility to button.text.toString())
        assertEquals(View.VISIBLE, ad.findViewById<View>(R.id.stitched_ad_image).visibility)

        // the impression: its pixel, its viewed event and the ad event 101, once however often the row shows again
        waitFor { services.server.pixelsFired() == listOf("/pixels/stitched-501") && adEvents(101) == 1 }
        // Resuming the list fragment rebinds its rows, the case in which an impression must not be
        // counted again.
        activity.supportFragmentManager.findFragmentByTag("StationListFragment")!!.onResume()
        val shownAgain = stationRows()

        // Drains every intent started so far, so the next one read is the click's.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        shownAgain.getValue("Lakeshore Gas").stitchedAd()!!.findViewById<View>(R.id.stitched_ad_background).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://www.example.com/car-wash", opened.action to opened.dataString)
        // Starting a new batch lets the tracker send what it has queued, so the click's event 102
        // reaches the server.
        GbAdTracker.INSTANCE.beginNewBatch()
        waitFor { adEvents(102) == 1 }
        // After the rebind and the click there is still one pixel and one 101 event, and exactly
        // one viewed and one clicked analytics event.
        assertEquals(listOf("/pixels/stitched-501"), services.server.pixelsFired())
        assertEquals(1, adEvents(101))
        assertEquals(1 to 1, events("Stitched_Ad_Viewed") to events("Stitched_Ad_Clicked"))
    }

    /** A station's row with the ad [json] (the ad's link is for station 101). */
    private fun rowWithAd(json: String) = StitchedAdRow(activity).apply {
        // The station is parsed from JSON with only id 101 and no second argument, and the ad is
        // attached before binding. The row is built outside any list.
        bindStation(Station(Gson().fromJson("""{"Id":101}""", WsStation::class.java), null).apply { stitchedAd = Gson().fromJson(json, StitchedAd::class.java) })
    }

    @Test
    fun aWebViewLinkOpensInTheAppsWebViewQuotedAndAnUnknownLayoutHidesTheRow() {
        activity = openMapTab()
        // The click URL contains a space and is typed WebView, so it opens in the app's web view
        // instead of a view intent.
        val link = """"Stations":[{"StationId":101,"ClickUrl":"https://www.example.com/deals/car wash","ClickUrlType":"WebView"}]"""
        val unknown = rowWithAd("""{"Id":8,$link,"Content":{"Layout":"Unknown","Title":{"HtmlText":"Wash","FontSize":14}}}""")
        // An unrecognised layout hides the whole row.
        assertEquals(View.GONE, unknown.visibility)

        val row = rowWithAd("""{"Id":7,$link,"Content":{"Layout":"CenteredTitle","Title":{"HtmlText":"Wash","FontSize":14}}}""")
        assertEquals("Wash", row.findViewById<TextView>(R.id.stitched_ad_title).text.toString())
        while (shadowOf(activity).nextStartedActivity != null) Unit
        row.findViewById<View>(R.id.stitched_ad_background).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component?.className)
        // The space reaches the web view's URL extra encoded as %20.
        assertEquals("https://www.example.com/deals/car%20wash", opened.getStringExtra("URL"))
    }
}
