/*
 * Robolectric tests of the map tab, run against the local web services rule. Each test opens the
 * tab through openMapTab, and several then wait until the presenter's payload holds stations. From
 * there they drive the presenter, the tab's switches or the follow-me button directly. What the
 * map shows is read from the presenter's payload, through shown, rather than from markers.
 */
package com.solbetor.mobile.station.ui.map

import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.SearchTrigger
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.ui.map.followme.StationPromptPresenter
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The main screen's map tab: the stations map with the stations from the local server. */
@RunWith(RobolectricTestRunner::class)
class StationMapFragmentTest {
    /**
     * A JUnit rule, so the local services run around every test, including the main screen's
     * searches.
     */
    @get:Rule
    val services = LocalWebServices()

    private lateinit var activity: MainActivity

    private fun openMap(): StationMapFragment {
        activity = openMapTab()
        // Checked right after the tab switch, before stations load; the list-switch test then sees
        // this same view turn GONE.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stations_map_content).visibility)
        return activity.stationMap
    }

    /**
     * Names of the stations in the presenter's current payload, in payload order. The list is
     * empty while no payload has arrived.
     */
    private fun StationMapFragment.shown() = mapView.presenter.payload?.stations.orEmpty().map { it.info.name }

    @Test
    fun mapTabShowsTheStationsOfTheSearchAround() {
        val map = openMap()
        waitFor { map.shown().isNotEmpty() }
        assertEquals(listOf("Corner Fuel", "Harbour Petro", "Lakeshore Gas"), map.shown())
    }

    @Test
    fun movingTheMapShowsTheStationsOfTheAreaShown() {
        val map = openMap()
        waitFor { map.shown().isNotEmpty() }
        val presenter = map.mapView.presenter
        // The camera settling without the user moving the map asks for nothing.
        presenter.onVisibleRegionChanged(null, LatLng(45.5, -75.8), LatLng(45.3, -75.6), 1080, 1920, 420)
        // A fixed wait plus an idle gives any request time to run. Three stations still shown
        // proves that no new search replaced them.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(3, map.shown().size)

        // A gesture start marks the next region change as the user's. The same bounds now bring a
        // search there, and the payload becomes the single far-away station.
        presenter.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        presenter.onVisibleRegionChanged(null, LatLng(45.5, -75.8), LatLng(45.3, -75.6), 1080, 1920, 420)
        waitFor { map.shown() == listOf("Far Away Fuel") }
        assertEquals(1, presenter.payload!!.primaryCount)
    }

    @Test
    fun listSwitchOpensTheList() {
        val map = openMap()
        map.requireView().findViewById<View>(R.id.stations_map_list_switch).performClick()
        // The list switch navigates to the "FindGas" tag and hides the map content.
        assertEquals("FindGas", activity.backstack.currentTag)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.stations_map_content).visibility)
    }

    @Test
    fun aSearchWithoutStationsSaysSoOnTheMap() {
        val map = openMap()
        val error = map.requireView().findViewById<View>(R.id.stations_map_error)
        waitFor { map.shown().isNotEmpty() }
        assertEquals(View.GONE, error.visibility)
        // A search at a point in KS replaces the payload with an empty one. The error panel then
        // shows with its message, and the station list is empty.
        activity.stationListQueryServiceDelegate.searchAtLocation("US", "KS", 38.5, -98.0, SearchTrigger.BUTTON)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("No stations found here.", error.findViewById<TextView>(R.id.map_error_message).text.toString())
        assertEquals(emptyList<String>(), map.shown())
    }

    @Test
    fun theStyleSwitchMovesOnToTheNextStyleAndKeepsIt() {
        val switch = openMap().requireView().findViewById<View>(R.id.stations_map_style_switch)
        // The style is read back from the data manager after each of the four taps, so the
        // assertion covers the stored value and not only the map's look.
        val styles = (1..4).map { switch.performClick(); activity.dataManagerDelegate.getMapStyle() }
        // The map's own style, day, night, then the map's own again.
        assertEquals(listOf(1, 2, 0, 1), styles)
    }

    @Test
    fun followMeFollowsThenTurnsWithTheHeadingAndStopsWhenTheMapIsMovedByHand() {
        val map = openMap()
        val followMe = map.followMe.presenter
        // The first tap gives FOLLOWING and the second gives HEADING. A camera move started by an
        // API animation keeps HEADING, while a gesture drops the state to IDLE.
        map.followMe.performClick()
        assertEquals(StationPromptPresenter.State.FOLLOWING, followMe.state)
        map.followMe.performClick()
        assertEquals(StationPromptPresenter.State.HEADING, followMe.state)
        map.mapView.presenter.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION)
        assertEquals(StationPromptPresenter.State.HEADING, followMe.state)
        map.mapView.presenter.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        assertEquals(StationPromptPresenter.State.IDLE, followMe.state)
    }
}
