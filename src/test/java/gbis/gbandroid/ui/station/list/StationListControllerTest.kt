/*
 * Tests the station list controller under Robolectric by attaching it as the root of a Conductor
 * router inside a bare host activity, with a search host supplying the search mode and text. Each
 * open() builds a fresh controller and replaces the host's content, so one test can open several
 * lists and the later one takes over the screen. Tests wait on the controller's loaded stations or
 * its error container, then read row views, the price trend header and the intents recorded on the
 * shadow activity. Location, permissions, sign-in and the API host are set through Robolectric
 * shadows and the data_manager preferences before opening, so they are in place when the search
 * starts.
 */
package gbis.gbandroid.ui.station.list

import android.Manifest
import android.support.v7.app.AppCompatActivity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.list.rows.station.station.StationListRow
import com.solbetor.mobile.station.ui.reporting.ReportingActivity
import gbis.gbandroid.R
import gbis.gbandroid.entities.Search
import gbis.gbandroid.managers.FavoriteManager
import gbis.gbandroid.queries.v2.favourites.FavAddStationQuery
import com.solbetor.mobile.common.entities.requests.v2.RequestFavStation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor
import unnamed.App
import unnamed.ListFragment
import unnamed.SearchHost

/**
 * The older main screen's station list, a controller on a Conductor router (its host, the older main screen, is out),
 * handed its search by a search host as that screen's search bar would.
 */
@RunWith(RobolectricTestRunner::class)
class StationListControllerTest {
    @get:Rule
    val services = LocalWebServices()
    /**
     * One host per test instance; the controller is kept so the location test can pause and
     * restart the activity.
     */
    private val host = Robolectric.buildActivity(Host::class.java).setup()
    private val activity = host.get()

    /** Stands for the older main screen (a support activity on the older theme) holding the list: its search and filters; it asks for permissions as an activity does. */
    class Host : AppCompatActivity(), ListFragment {
        // Set by showSearch, so tests can tell that the controller asked its host for a new
        // search.
        var searchShown = false

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the views inflated afterwards use it.
            setTheme(R.style.OldUiTheme)
            super.onCreate(savedInstanceState)
        }

        override fun updateToolbar() {}
        override fun showSearch(animate: Boolean) { searchShown = true }
        override fun closeSearch() {}
        override fun showFilters(animate: Boolean) {}
        override fun shouldShowLocationRationale() = false
    }

    private fun open(mode: Search.Mode, text: String?): StationListController {
        // An empty argument Bundle; the search comes from the search host set just below.
        val controller = StationListController(Bundle())
        // Every mode is searched with the BUTTON trigger; only the mode and the text vary between
        // tests.
        controller.setSearch(object : SearchHost {
            override fun getSearch() = Search(mode, Search.Trigger.BUTTON)
            override fun getSearchString() = text
        })
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // Each call replaces the activity's content and attaches a router to the new container, so
        // an earlier controller's view leaves the screen.
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(controller))
        // Idling runs the router transaction so the controller's view exists when open returns;
        // the search itself may still be in flight.
        shadowOf(getMainLooper()).idle()
        return controller
    }

    /**
     * Collects every TextView's text depth first, so tests can look for an address without knowing
     * the row's view ids.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only rows the RecyclerView has laid out are included, and a child that is not a
     * StationListRow throws.
     */
    private fun StationListController.rows() = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) as StationListRow }
    private fun StationListController.names() = rows().map { it.findViewById<TextView>(R.id.stationlist_row_name).text.toString() }

    @Test
    fun aCitySearchListsItsStationsUnderThePriceTrendAndARowOpensTheStationOrItsPriceReport() {
        // The price trend is stored before opening so the header has it; the test expects Trend 1
        // to show as rising and the zero low to leave the lowest price container invisible.
        App.getInstance().dataManager.priceTrends = """[{"Country":"CA","Today":145.9,"AreaName":"Toronto","TodayLow":0,"Trend":1}]"""
        val controller = open(Search.Mode.SEARCH_STRING, "Toronto, ON")
        // stations holds the loaded order; the rows on screen are checked separately, and only the
        // first two of them.
        waitFor { controller.stations.map { it.info.name } == listOf("Corner Fuel", "Lakeshore Gas", "Harbour Petro") }
        assertEquals(listOf("Corner Fuel", "Lakeshore Gas"), controller.names().take(2))
        assertEquals(View.VISIBLE, controller.recyclerView.visibility)
        assertEquals(View.GONE, controller.errorContainer.visibility)
        // The address line starts with the street and may carry more text after it.
        assertTrue(texts(controller.rows()[0]).any { it.startsWith("1 Main St") })
        val trends = controller.stationListPriceTrendsContainer
        assertEquals(View.VISIBLE, trends.visibility)
        assertEquals("145.9", trends.averagePriceText.text.toString())
        assertEquals(View.INVISIBLE, trends.lowestPriceContainer.visibility)
        // The label joins the rising text and the area name with one space.
        assertEquals(activity.getString(R.string.trends_rising) + " Toronto", trends.priceStatusLabel.text.toString())

        // A tap on a row's information part opens the station details, while a tap on its price
        // part opens the price report.
        controller.rows()[0].findViewById<View>(R.id.stationlist_information_container).performClick()
        shadowOf(getMainLooper()).idle()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(StationDetailsActivity::class.java.name, details.component!!.className)

        controller.rows()[1].findViewById<View>(R.id.stationlist_row_price_container).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(ReportingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSearchWithoutStationsSaysSoAndOffersANewSearch() {
        val controller = open(Search.Mode.SEARCH_STRING, "Nowhere, ZZ")
        waitFor { controller.errorContainer.visibility == View.VISIBLE }
        // An empty result shows the no-results title, and the action button shows the new search
        // label in upper case.
        assertEquals(activity.getString(R.string.messageError_noResultsLocation_title), controller.errorContainer.messageTextView.text.toString())
        assertEquals(activity.getString(R.string.button_new_search).uppercase(), controller.errorContainer.actionButton.text.toString())
        assertEquals(View.GONE, controller.recyclerView.visibility)

        controller.errorContainer.actionButton.performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(activity.searchShown)
    }

    @Test
    fun aSearchWithoutAReplySaysTheNetworkIsOffAndTryAgainSearchesAgain() {
        val prefs = activity.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        val host = prefs.getString("api_host", null)
        // The real host is saved so it can be restored; commit makes the change visible before the
        // controller starts its search.
        prefs.edit().putString("api_host", "127.0.0.1:1").commit()
        val controller = open(Search.Mode.SEARCH_STRING, "K1N")
        waitFor { controller.errorContainer.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.messageError_noResultsNetwork_Title), controller.errorContainer.messageTextView.text.toString())

        // Put back before try again, so the retried search reaches the local services and lists
        // the postal code's one station.
        prefs.edit().putString("api_host", host).commit()
        controller.errorContainer.actionButton.performClick()
        waitFor { controller.names() == listOf("Far Away Fuel") }
        assertEquals(View.GONE, controller.errorContainer.visibility)
    }

    private fun locateInToronto() {
        // Both location permissions are granted, which a near-me search needs; the test without
        // them gets the permission message instead.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // A GPS fix timestamped now is set as the last known location, so the near-me search has a
        // position.
        shadowOf(activity.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
    }

    @Test
    fun nearMeListsTheStationsAroundTheUserNearestFirst() {
        locateInToronto()
        val controller = open(Search.Mode.NEARME, null)
        // Ordered by distance from the fix, which differs from the city search's order.
        waitFor { controller.stations.map { it.info.name } == listOf("Corner Fuel", "Harbour Petro", "Lakeshore Gas") }
        assertEquals(View.GONE, controller.errorContainer.visibility)
    }

    @Test
    fun nearMeWithTheLocationOffOffersItsSettingsAndSearchesOnceBackWithItOn() {
        locateInToronto()
        val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
        // The provider is off while the permissions and a last fix are present, so the failure
        // comes from the disabled location and not from a missing permission.
        locationManager.setLocationEnabled(false)
        val controller = open(Search.Mode.NEARME, null)
        waitFor { controller.errorContainer.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.unable_to_find_your_location), controller.errorContainer.messageTextView.text.toString())

        controller.errorContainer.actionButton.performClick()
        shadowOf(getMainLooper()).idle()
        // The location settings screen is started for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivityForResult.intent.action)

        // Stopping and restarting the host stands for a return from settings; the test then
        // expects the list to search again and load three stations.
        host.pause().stop()
        locationManager.setLocationEnabled(true)
        host.restart().start().resume()
        waitFor { controller.stations.size == 3 }
        assertEquals(View.GONE, controller.errorContainer.visibility)
    }

    @Test
    fun theFavouritesListTheMembersDefaultListAndAGuestIsOfferedASearch() {
        // Before any sign-in, the favourites list is empty and its action offers a search.
        val guest = open(Search.Mode.FAVORITES, null)
        waitFor { guest.errorContainer.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.label_favouritesEmptyList_title), guest.errorContainer.messageTextView.text.toString())
        guest.errorContainer.actionButton.performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(activity.searchShown)

        // After sign-in, a station is added to list 7 by running the favourites query directly,
        // before the list is opened.
        startAndSignIn("ann", "secret")
        FavAddStationQuery(activity, Location("gps")).apply {
            setRequest(RequestFavStation().apply { setListId(7); setStationId(102) })
        }.execute()
        val controller = open(Search.Mode.FAVORITES, null)
        // Checked with contains, so other stations in the member's list do not fail the test.
        waitFor { controller.stations.map { it.info.name }.contains("Lakeshore Gas") }
        assertEquals(View.GONE, controller.errorContainer.visibility)
        // through the manager the list is handed: it keeps the member's lists, the first the current one
        assertEquals(listOf(7, 8), FavoriteManager.getFavourites().listIds)
        assertEquals(7, FavoriteManager.getInstance().currentListId)
    }

    @Test
    fun aStationTheManagerAddsToTheFavouritesShownJoinsTheListAndOneItRemovesLeavesIt() {
        startAndSignIn("ann", "secret")
        val city = open(Search.Mode.SEARCH_STRING, "Toronto, ON")
        waitFor { city.stations.size == 3 }
        // The station objects come from the search, so the manager is given full stations and not
        // bare ids.
        val (corner, lakeshore) = listOf("Corner Fuel", "Lakeshore Gas").map { name -> city.stations.first { it.info.name == name } }
        val favourites = open(Search.Mode.FAVORITES, null)
        // The favourites list starts empty, as its visible error container shows.
        waitFor { favourites.errorContainer.visibility == View.VISIBLE }

        // Through the local server's members/favorites (PUT adds, DELETE removes) on the current list
        FavoriteManager.getInstance().addStation(corner)
        // The already open favourites list follows each of the manager's changes without being
        // reopened.
        waitFor { favourites.stations.map { it.info.name } == listOf("Corner Fuel") }
        FavoriteManager.getInstance().addStation(lakeshore)
        waitFor { favourites.stations.map { it.info.name } == listOf("Corner Fuel", "Lakeshore Gas") }
        FavoriteManager.getInstance().removeStation(corner.id)
        waitFor { favourites.stations.map { it.info.name } == listOf("Lakeshore Gas") }
        assertEquals(View.GONE, favourites.errorContainer.visibility)
        // A freshly opened list shows the removal too, so the change reached the server and not
        // only the screen.
        val again = open(Search.Mode.FAVORITES, null)
        waitFor { again.stations.map { it.info.name } == listOf("Lakeshore Gas") }
    }

    @Test
    fun nearMeWithoutTheLocationPermissionAsksForIt() {
        // No permissions are granted in this test.
        val controller = open(Search.Mode.NEARME, null)
        waitFor { controller.errorContainer.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.mainactivity_location_perm_error_msg_title), controller.errorContainer.messageTextView.text.toString())
        assertEquals(activity.getString(R.string.button_enable_location).uppercase(), controller.errorContainer.actionButton.text.toString())
        assertTrue(controller.rows().isEmpty())

        controller.errorContainer.actionButton.performClick()
        shadowOf(getMainLooper()).idle()
        // Both permissions are requested together, fine before coarse.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
