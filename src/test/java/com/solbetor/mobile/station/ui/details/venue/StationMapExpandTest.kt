/*
 * Robolectric tests of the map on StationDetailsActivity, opened for station 101 and waited on
 * until its directions button shows. Tapping the map spacer sets the VenueViewModel's mapState to
 * EXPANDED and swaps the header's directions button for the map's own. Tapping the venue info view
 * or pressing back sets it to CONTRACTED and swaps them back. The tests read the state and the
 * station from the view model the screen itself returns from getViewModel, and the back test also
 * checks the Station_Map_Contracted analytics entry.
 */
package com.solbetor.mobile.station.ui.details.venue

import android.content.Intent
import android.os.Looper
import android.view.View
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.MemoryAnalyticsLog

/** The details screen's map: the space above the details expands it, its directions button, the venue card or back contracts it. */
@RunWith(RobolectricTestRunner::class)
class StationMapExpandTest {
    @get:Rule
    val services = LocalWebServices()

    private fun tap(view: View) {
        view.performClick()
        // Idles the main looper so state changes the click posts reach the views before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Station 101's details, once loaded (the header's directions button shows). */
    private fun openDetails(): StationDetailsActivity {
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        val activity = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<View>(R.id.stationDirectionsButton).visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun theMapExpandsWithItsDirectionsAndTheVenueCardContractsIt() {
        val activity = openDetails()
        val stationDirections = activity.findViewById<View>(R.id.stationDirectionsButton)
        // The cast lets the test read mapState and station straight from the screen's own view
        // model.
        val venue = activity.getViewModel(VenueViewModel::class.java) as VenueViewModel
        val mapDirections = activity.findViewById<View>(R.id.map_directions_button_view)
        // The map starts contracted, with its directions view hidden.
        assertEquals(View.GONE, mapDirections.visibility)

        tap(activity.findViewById(R.id.map_spacer))
        assertEquals(MapState.EXPANDED, venue.mapState.value)
        assertEquals(View.VISIBLE, mapDirections.visibility)
        // Only one of the two directions buttons shows at a time.
        assertEquals(View.GONE, stationDirections.visibility)

        // the expanded map's directions: a maps app to the station
        tap(mapDirections.findViewById(StationIds.map_directions_button))
        val started = shadowOf(activity).nextStartedActivity
        // The station the view model loaded supplies the coordinates the intent must carry.
        val station = venue.station.value!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The destination goes in the daddr parameter as latitude,longitude, taken straight from
        // the station's info.
        assertEquals("https://maps.google.com/maps?daddr=${station.info.latitude},${station.info.longitude}", started.dataString)

        // Tapping the venue card contracts the map and brings back the header button.
        tap(activity.findViewById(R.id.venueInfoView))
        assertEquals(MapState.CONTRACTED, venue.mapState.value)
        assertEquals(View.GONE, mapDirections.visibility)
        assertEquals(View.VISIBLE, stationDirections.visibility)
    }

    @Test
    fun backContractsTheExpandedMapThenClosesTheScreen() {
        val activity = openDetails()
        val venue = activity.getViewModel(VenueViewModel::class.java) as VenueViewModel
        tap(activity.findViewById(R.id.map_spacer))
        assertEquals(MapState.EXPANDED, venue.mapState.value)
        // Cleared after expanding so only the back press's events remain to check.
        MemoryAnalyticsLog.clear()

        // the venue map's presenter takes the screen's back press while the map is expanded
        activity.onBackPressed()
        // Idled so the contraction reaches the views before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MapState.CONTRACTED, venue.mapState.value)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.map_directions_button_view).visibility)
        // The first back press is used up by the map, so the activity stays open.
        assertFalse(activity.isFinishing)
        // single fails unless exactly one Station_Map_Contracted entry was logged; its source and
        // description are checked next.
        val contracted = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().single { it.name == "Station_Map_Contracted" }
        assertEquals("Back_Button", contracted.source)
        assertEquals("{Station_ID=101}", contracted.description)

        // With the map contracted, the next back press reaches the activity and finishes it.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
