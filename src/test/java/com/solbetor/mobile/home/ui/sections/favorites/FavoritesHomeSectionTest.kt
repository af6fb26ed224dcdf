package com.solbetor.mobile.home.ui.sections.favorites

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The home feed's favourites section on the main screen: the stations on the member's default list (local server). */
@RunWith(RobolectricTestRunner::class)
class FavoritesHomeSectionTest {
    @get:Rule
    val services = LocalWebServices()

    /** Puts the stations on the member's list through the favourites service. */
    private fun favourite(member: String, listId: Int, vararg stationIds: Int) {
        val post = java.net.URL("http://${services.server.host()}/Add_Stations_To_Favorites.ashx").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use {
            it.write("""{"memberId":"$member","parameters":{"listId":$listId,"StationIdCollection":${stationIds.toList()}}}""".toByteArray())
        }
        post.inputStream.readBytes()
    }

    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.home_favorites_section_pager)

    @Test
    fun theMembersDefaultListIsACardPerStation() {
        favourite("ann", 7, 101, 102)
        favourite("ann", 8, 103)
        startAndSignIn("ann", "secret")
        val activity = openMainScreen()
        waitFor { activity.pager()?.adapter?.count == 2 }
        val card = activity.pager().getChildAt(0)
        assertEquals("Corner Fuel", card.findViewById<TextView>(R.id.home_favorites_card_name).text.toString())
        assertEquals("Toronto, ON", card.findViewById<TextView>(R.id.home_favorites_card_city).text.toString())
        // A card opens its station's details.
        card.findViewById<View>(R.id.home_favorites_card_layout).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.getIntExtra("station_id", -1) == 101 })
    }

    @Test
    fun signedOutTheStaticCardOpensFindGas() {
        val activity = openMainScreen()
        waitFor { activity.pager()?.adapter?.count == 1 }
        val card = activity.pager().getChildAt(0)
        assertEquals("My favorites", card.findViewById<TextView>(R.id.titleTextView).text.toString())
        // Favourites are for members: Find Gas (with the notice that they are not available).
        card.findViewById<View>(R.id.home_favorites_static_card_layout).performClick()
        assertEquals(MainTags.FIND_GAS.tag, activity.backstack.currentTag)
    }

    @Test
    fun onlyTheDefaultListCounts() {
        // Ann's default list (Home) is empty; her Work list holds a station: the static card.
        favourite("ann", 8, 103)
        startAndSignIn("ann", "secret")
        val activity = openMainScreen()
        waitFor { activity.pager()?.adapter?.count == 1 }
        assertEquals("My favorites", activity.pager().getChildAt(0).findViewById<TextView>(R.id.titleTextView).text.toString())
    }
}
