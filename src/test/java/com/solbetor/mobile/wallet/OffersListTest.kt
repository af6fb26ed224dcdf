/*
 * Tests the offers list against a test server that is started for one account before each test and
 * stopped after it. knowThePlace grants location permissions and sets a last known GPS fix;
 * without it, the list asks for location services instead of loading. venues reads the venue
 * labels of the rows currently laid out. Loads are asynchronous, so assertions poll with waitFor
 * until the rows are drawn. One test also adds offers to the server's list and then stops the
 * server midway, to check paging and a failed load.
 */
package com.solbetor.mobile.wallet

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsActivity
import com.solbetor.mobile.wallet.clo.offers.list.OffersAdapter
import com.solbetor.mobile.wallet.clo.offers.list.OffersListActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** The card-linked offers list: the offers around the member under its GasBack, a search narrowing them, Back clearing it. */
@RunWith(RobolectricTestRunner::class)
class OffersListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp before each test and stopped in tearDown.
     */
    private lateinit var server: GbWebServer

    @Before
    fun setUp() {
        server = WalletTestKit.startServer("cara-auth")
    }

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    private fun open() = Robolectric.buildActivity(OffersListActivity::class.java, Intent(app, OffersListActivity::class.java)).setup().get()

    /**
     * Only children laid out in the RecyclerView are read. Rows without an offerVenue view yield
     * null and are dropped by mapNotNull.
     */
    private fun OffersListActivity.venues() = findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.offerVenue)?.text?.toString() }
    }

    private fun View.shown() = visibility == View.VISIBLE

    private fun knowThePlace() {
        // Both fine and coarse permissions are granted, and the fix gets the current time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.0; longitude = -75.0; time = System.currentTimeMillis() })
    }

    @Test
    fun theOffersAroundTheMemberAreListedAndASearchNarrowsThem() {
        knowThePlace()
        // Wallet status is loaded before the list opens. The activation test skips this and checks
        // no header values.
        WalletTestKit.runWalletStatusInit()
        val activity = open()
        // Waiting on gearIcon as well makes sure the header is shown, not just the first row.
        WalletTestKit.waitFor { activity.venues() == listOf("Corner Diner") && activity.findViewById<View>(R.id.gearIcon).shown() }
        assertEquals("$12.50", activity.findViewById<TextView>(R.id.availableGasBackValue).text.toString())
        assertEquals(true, activity.findViewById<View>(R.id.howToRedeemContainer).shown())
        assertEquals(false, activity.findViewById<View>(R.id.getStartedButton).shown())

        val search = activity.findViewById<EditText>(R.id.searchInput)
        search.setText("pizza")
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key would. "pizza"
        // matches no offer, so the empty view shows the no-result-search text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        WalletTestKit.waitFor { activity.findViewById<View>(R.id.emptyContainer).shown() }
        assertEquals(app.getString(R.string.offers_no_result_search), activity.findViewById<TextView>(R.id.noResultsText).text.toString())

        // Back with a search applied clears the search instead of leaving the screen: the text
        // empties and the full list returns.
        activity.onBackPressed()
        WalletTestKit.waitFor { activity.venues() == listOf("Corner Diner") && !activity.findViewById<View>(R.id.emptyContainer).shown() }
        assertEquals("", search.text.toString())
        // Tapping a row opens OfferDetailsActivity.
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        assertEquals(OfferDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // More than the first load (50) and a page (25): the next page follows the first with no offer twice.
        val stops = (1..60).map { "Stop $it" }
        // Adds ids 600 to 659, one for each venue from "Stop 1" to "Stop 60", each with reward
        // "5".
        stops.forEachIndexed { i, venue ->
            server.list("empyrOffers").add(JsonObject().apply { addProperty("id", 600 + i); addProperty("venue", venue); addProperty("reward", "5") })
        }
        search.setText("stop")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Each poll scrolls to the last item so the paged list loads further. The wait ends when
        // the adapter's titles equal all 60 venues in order, which rules out both gaps and
        // repeats.
        WalletTestKit.waitFor { list.scrollToPosition(list.adapter!!.itemCount - 1); (list.adapter as OffersAdapter).currentList?.map { it?.title } == stops }

        // A first load that fails keeps the list with its retry row, not the empty view.
        server.stop()
        search.setText("diner")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The retry row is looked up inside the RecyclerView, and the empty container must stay
        // hidden.
        WalletTestKit.waitFor { list.findViewById<View>(R.id.transactionsStateRetry)?.shown() == true }
        assertEquals(false, activity.findViewById<View>(R.id.emptyContainer).shown())
    }

    @Test
    fun anOffersButtonActivatesItAtTheLoyaltyService() {
        knowThePlace()
        val activity = open()
        WalletTestKit.waitFor { activity.venues() == listOf("Corner Diner") }
        // Without wallet status loaded, the first row's action button still reads offer_activate.
        val button = activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<TextView>(R.id.offerActionButton)
        assertEquals(app.getString(R.string.offer_activate), button.text.toString())
        button.performClick()
        // The server records the activated offer's id, and exactly "501" is expected.
        WalletTestKit.waitFor { server.activatedEmpyrOffers() == listOf("501") }
    }

    @Test
    fun withoutAKnownPlaceTheListAsksForLocationServices() {
        // No location is set, so the empty view explains that location is needed and the
        // RecyclerView stays hidden.
        val activity = open()
        WalletTestKit.waitFor { activity.findViewById<View>(R.id.emptyContainer).shown() }
        assertEquals(app.getString(R.string.offers_no_result_location), activity.findViewById<TextView>(R.id.noResultsText).text.toString())
        assertEquals(false, activity.findViewById<View>(R.id.recyclerView).shown())
    }
}
