/*
 * Opens BroadcastActivity with a Broadcast parsed by Gson and checks what it shows: the details in
 * their configured colour, the sponsor title, and a "Broadcast_Opened" analytics event. A tap on
 * the placeholder swaps it for the share row, and the "other" receiver starts a chooser carrying
 * the share text. A tap on the sponsor title follows the sponsor clickUrl, either through
 * DeepLinkActivity or as a web link, and finishes the screen. Without a broadcast in the intent
 * the screen finishes at once.
 */
package com.solbetor.ui.broadcast

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.Broadcast
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.ui.deeplinks.DeepLinkActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MemoryAnalyticsLog

@RunWith(RobolectricTestRunner::class)
class BroadcastActivityTest {
    /**
     * The JSON fills the banner, modal, sponsor and two sharing entries; only the sponsor clickUrl
     * changes between calls.
     */
    private fun broadcast(sponsorUrl: String) = Gson().fromJson("""{"Id": 7, "BroadcastType": 2,
        "Banner": {"Text": "Prices are rising"},
        "Modal": {"Details": "Fill up today", "DetailsColor": "#FF0000"},
        "Sponsor": {"title": "Sponsored by us", "clickUrl": "$sponsorUrl"},
        "Sharing": [{"Id": 1, "Name": "Facebook", "Text": "Prices rise"}, {"Id": 5, "Name": "Mail", "Text": "Prices rise"}]}""",
        Broadcast::class.java)

    /**
     * A null broadcast gives a bare intent with no broadcast extra, while anything else goes
     * through newIntent.
     */
    private fun open(broadcast: Broadcast?) = Robolectric.buildActivity(BroadcastActivity::class.java,
        if (broadcast == null) Intent(RuntimeEnvironment.getApplication(), BroadcastActivity::class.java)
        else BroadcastActivity.newIntent(RuntimeEnvironment.getApplication(), broadcast)).setup().get()

    @Test
    fun showsTheBroadcastRevealsItsSharesAndReportsTheView() {
        MemoryAnalyticsLog.clear()
        val activity = open(broadcast("https://example.com/offer"))

        val details = activity.findViewById<TextView>(R.id.broadcast_details)
        assertEquals("Fill up today", details.text.toString())
        // "#FF0000" is parsed as opaque red, which is 0xFFFF0000 as an int colour.
        assertEquals(0xFFFF0000.toInt(), details.currentTextColor)
        assertEquals("Sponsored by us", activity.findViewById<TextView>(R.id.broadcast_sponsor_title).text.toString())
        // The log is cleared before the activity opens, so the first entry comes from this screen.
        assertEquals("Broadcast_Opened", (MemoryAnalyticsLog.getEntries().first() as MemoryAnalyticsEventLogEntry).name)

        val placeholder = activity.findViewById<View>(R.id.broadcast_placeholder)
        assertEquals(View.VISIBLE, placeholder.visibility)
        // The placeholder hides itself and reveals the share row. The first receiver slot shows
        // and the second stays hidden.
        placeholder.performClick()
        assertEquals(View.GONE, placeholder.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.broadcast_shares).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.share_receiver_one).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.share_receiver_two).visibility)

        activity.findViewById<View>(R.id.share_receiver_other).performClick()
        // The "other" receiver starts a chooser for a result, wrapping a share intent whose text
        // comes from the sharing entries.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Prices rise", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aSponsorDeepLinkOpensInTheAppAndAWebLinkInTheBrowserBothFinishing() {
        // A link in the app's own scheme is routed to DeepLinkActivity, while the https link below
        // is started with the URL as its data. In both cases the broadcast screen finishes.
        val linked = open(broadcast("solbetor://garage"))
        linked.findViewById<View>(R.id.broadcast_sponsor_title).performClick()
        val next = shadowOf(linked).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, next.component?.className)
        assertTrue(linked.isFinishing)

        val web = open(broadcast("https://example.com/offer"))
        web.findViewById<View>(R.id.broadcast_sponsor_title).performClick()
        assertEquals("https://example.com/offer", shadowOf(web).nextStartedActivity.dataString)
        assertTrue(web.isFinishing)
    }

    @Test
    fun withoutABroadcastTheScreenFinishesAtOnce() {
        assertTrue(open(null).isFinishing)
    }
}
