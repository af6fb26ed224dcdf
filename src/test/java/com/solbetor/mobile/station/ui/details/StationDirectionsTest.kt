/*
 * Tests the directions button on StationDetailsActivity for station 101, served by the
 * LocalWebServices rule. A plain tap should start an ACTION_VIEW intent with a maps URL ending at
 * the station's coordinates. When a route search has been started on the app's
 * StationListQueryService before the screen opens, the URL instead runs from the route's start,
 * through the station, to the route's end. The button also follows VenueViewModel's map state,
 * hiding while the map is expanded.
 */
package com.solbetor.mobile.station.ui.details

import android.content.Intent
import android.os.Looper
import android.view.View
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.CoordinatesSearch
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.SearchTrigger
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The details screen's directions button. */
@RunWith(RobolectricTestRunner::class)
class StationDirectionsTest {
    @get:Rule
    val services = LocalWebServices()

    private fun open(): StationDetailsActivity {
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        return Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun directionsOpenAMapsAppToTheStation() {
        val activity = open()
        val button = activity.findViewById<View>(R.id.stationDirectionsButton)
        // The button only becomes visible once the station has loaded.
        waitFor { button.visibility == View.VISIBLE }
        // The expected URL uses the loaded station's coordinates instead of hard-coding them.
        val station = (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).station.value!!

        button.findViewById<View>(R.id.directionsButton).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://maps.google.com/maps?daddr=${station.info.latitude},${station.info.longitude}", started.dataString)
    }

    @Test
    fun onARouteSearchDirectionsGoFromItsStartThroughTheStationToItsDestination() {
        val trigger = SearchTrigger.BUTTON
        // A route from Home (43.6,-79.4) to Cottage (44.5,-79.2), both triggered by the button;
        // the last argument is an empty string.
        val route = SARSearch(trigger, CoordinatesSearch(trigger = trigger, text = "Home", lat = 43.6, lng = -79.4),
            CoordinatesSearch(trigger = trigger, text = "Cottage", lat = 44.5, lng = -79.2), "")
        // The search is started before the screen opens so that the screen sees the active route.
        AppComponent.getInstance().stationListQueryService().startSarSearch(route)
        val activity = open()
        val button = activity.findViewById<View>(R.id.stationDirectionsButton)
        waitFor { button.visibility == View.VISIBLE }
        val station = (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).station.value!!

        button.findViewById<View>(R.id.directionsButton).performClick()
        // For example, saddr=43.6,-79.4, then the station as daddr, then "+to:44.5,-79.2" for the
        // destination.
        assertEquals("https://maps.google.com/maps?saddr=43.6,-79.4&daddr=${station.info.latitude},${station.info.longitude}+to:44.5,-79.2",
            shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theButtonIsHiddenWhileTheMapIsExpanded() {
        val activity = open()
        val button = activity.findViewById<View>(R.id.stationDirectionsButton)
        waitFor { button.visibility == View.VISIBLE }
        (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).mapState.value = MapState.EXPANDED
        assertEquals(View.GONE, button.visibility)
        (activity.getViewModel(VenueViewModel::class.java) as VenueViewModel).mapState.value = MapState.CONTRACTED
        assertEquals(View.VISIBLE, button.visibility)
    }
}
