/*
 * Opens the older main activity on a find-gas search and checks the station-list toolbar it puts
 * in the app bar. The map icon pushes the map with the same stations and swaps to the list icon,
 * the list icon goes back, and back home restores the plain toolbar. The search box opens the
 * search screen, whose rows are laid out and read as text. Typing filters places, and picking a
 * row or pressing the keyboard's search lists that place's stations.
 */
package gbis.gbandroid.ui.main.toolbar

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import gbis.gbandroid.R
import gbis.gbandroid.ui.main.MainActivity
import gbis.gbandroid.ui.search.SearchController
import gbis.gbandroid.ui.station.list.StationListController
import gbis.gbandroid.ui.station.map.StationMapController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The older main screen's station-list toolbar, as the screen opens it: its map and list icons, its search box and the search. */
@RunWith(RobolectricTestRunner::class)
class StationListToolbarTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Every test starts from a search intent for FindGas, so the station-list toolbar is the one
     * showing.
     */
    private fun openSearch(term: String): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntentForSearch(app, term, "FindGas")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Idles after the click so the screen change it posts is done before the next assertion.
     */
    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theMapIconShowsTheSearchsStationsOnTheMapAndTheListIconBringsTheListBack() {
        val activity = openSearch("Toronto, ON")
        assertEquals("FindGas", activity.getTopScreenName())
        val appBar = activity.findViewById<ViewGroup>(R.id.appbarlayout)
        assertNotNull(appBar.findViewById<View>(R.id.station_list_toolbar_search))
        // On the list the list icon is hidden and only the map icon is offered.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.station_list_toolbar_list).visibility)

        activity.tap(R.id.station_list_toolbar_map)
        assertEquals("Map", activity.getTopScreenName())
        val map = activity.getScreen("Map") as StationMapController
        waitFor { map.standardMapView.stations.map { it.station.info.name } == listOf("Corner Fuel", "Lakeshore Gas", "Harbour Petro") }
        // on the map the toolbar offers the list instead, and the find-gas tab stays picked
        assertEquals(View.GONE, activity.findViewById<View>(R.id.station_list_toolbar_map).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.station_list_toolbar_list).visibility)
        assertEquals(1, activity.bottomNavigationBar.currentItem)

        activity.tap(R.id.station_list_toolbar_list)
        // The list icon goes back to the existing FindGas instead of stacking a new list, so Map
        // is gone from the stack.
        assertEquals(listOf("Home", "FindGas"), activity.getScreens().map { it.tag() })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.station_list_toolbar_map).visibility)

        // back home: the screen's plain toolbar again
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Home", activity.getTopScreenName())
        // appBar is the same view group held from the start; losing the search box and regaining
        // the plain toolbar shows the toolbar was swapped inside it.
        assertNull(appBar.findViewById<View>(R.id.station_list_toolbar_search))
        assertNotNull(appBar.findViewById<View>(R.id.toolbar))
    }

    /** The search's rows as laid out now. */
    private fun MainActivity.rowViews(): List<TextView> {
        // Returns empty while the search list is absent, so waitFor can poll before the search
        // screen is built.
        val list = findViewById<RecyclerView>(R.id.searchListRecyclerView) ?: return emptyList()
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create child
        // views for the rows that fit. Each child is cast to TextView, and the cast fails if a row
        // is another kind of view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun MainActivity.rows() = rowViews().map { it.text.toString() }

    private fun MainActivity.listNames() = (getScreen("FindGas") as StationListController).stations?.map { it.info.name }

    @Test
    fun theSearchBoxOpensTheSearchWithTheUsersPlaceAndTheFavourites() {
        val activity = openSearch("K1N")
        activity.tap(R.id.station_list_toolbar_search)
        assertEquals("Search", activity.getTopScreenName())
        assertTrue(activity.getScreen("Search") is SearchController)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.station_list_toolbar_cancel).visibility)
        // no text: the user's place (the permission first) and the favourites
        assertEquals(listOf(app.getString(R.string.search_allow_location), app.getString(R.string.label_myFavorites)), activity.rows())

        // text typed: the places that start with it; one picked lists its stations
        activity.findViewById<EditText>(R.id.station_list_toolbar_search).setText("Tor")
        // Advancing the main looper by 300 ms runs work the text change scheduled within that
        // time, before waitFor polls for the matching place.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        waitFor { activity.rows() == listOf("Toronto, ON") }
        // Picking the single place row closes Search and lists that place, leaving Home then
        // FindGas.
        activity.rowViews().first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Home", "FindGas"), activity.getScreens().map { it.tag() })
        waitFor { activity.listNames() == listOf("Corner Fuel", "Lakeshore Gas", "Harbour Petro") }
    }

    @Test
    fun theKeyboardsSearchListsTheTextsStations() {
        val activity = openSearch("Toronto, ON")
        activity.tap(R.id.station_list_toolbar_search)
        val box = activity.findViewById<EditText>(R.id.station_list_toolbar_search)
        box.setText("K1N")
        // IME_ACTION_SEARCH searches the typed text directly, without picking a row.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Home", "FindGas"), activity.getScreens().map { it.tag() })
        // K1N yields a different station than the Toronto search, which shows that the list was
        // replaced; the box keeps the typed text.
        waitFor { activity.listNames() == listOf("Far Away Fuel") }
        assertEquals("K1N", activity.findViewById<EditText>(R.id.station_list_toolbar_search).text.toString())
    }
}
