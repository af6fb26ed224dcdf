package com.solbetor.mobile.station.ui.details.venue

import android.content.Intent
import android.os.Looper
import android.view.View
import com.solbetor.mobile.station.StationIds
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

/** The details screen's map: the space above the details expands it, its directions button, the venue card contracts it. */
@RunWith(RobolectricTestRunner::class)
class StationMapExpandTest {
    @get:Rule
    val services = LocalWebServices()

    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theMapExpandsWithItsDirectionsAndTheVenueCardContractsIt() {
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), 101, 1, false, false)
        val activity = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        val stationDirections = activity.findViewById<View>(R.id.stationDirectionsButton)
        waitFor { stationDirections.visibility == View.VISIBLE }
        val venue = activity.getViewModel(VenueViewModel::class.java) as VenueViewModel
        val mapDirections = activity.findViewById<View>(R.id.det16_map_directions_button_view)
        assertEquals(View.GONE, mapDirections.visibility)

        tap(activity.findViewById(R.id.det16_map_spacer))
        assertEquals(MapState.EXPANDED, venue.mapState.value)
        assertEquals(View.VISIBLE, mapDirections.visibility)
        assertEquals(View.GONE, stationDirections.visibility)

        // the expanded map's directions: a maps app to the station
        tap(mapDirections.findViewById(StationIds.map_directions_button))
        val started = shadowOf(activity).nextStartedActivity
        val station = venue.station.value!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://maps.google.com/maps?daddr=${station.info.latitude},${station.info.longitude}", started.dataString)

        tap(activity.findViewById(R.id.venueInfoView))
        assertEquals(MapState.CONTRACTED, venue.mapState.value)
        assertEquals(View.GONE, mapDirections.visibility)
        assertEquals(View.VISIBLE, stationDirections.visibility)
    }
}
