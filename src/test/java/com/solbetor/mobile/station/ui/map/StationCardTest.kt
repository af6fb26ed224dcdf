package com.solbetor.mobile.station.ui.map

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.Station
import com.google.android.gms.gcm.TaskParams
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.StationImpressionService
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.reporting.ReportingActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor
import unnamed.MemoryAnalyticsLog

/** The map's station card: the station picked on the map, with its price, and where its taps go. */
@RunWith(RobolectricTestRunner::class)
class StationCardTest {
    @get:Rule
    val services = LocalWebServices()

    private lateinit var activity: MainActivity

    private fun openMap(): StationMapFragment {
        activity = openMapTab()
        val map = activity.stationMap
        waitFor { map.mapView.presenter.payload?.stations.orEmpty().isNotEmpty() }
        return map
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The station [name] picked on the map: what the map's presenter hands on when its marker is tapped (the maps engine
     * hands out no map, so no markers, under Robolectric).
     */
    private fun pick(map: StationMapFragment, name: String): View {
        val station = map.mapView.presenter.payload!!.stations.first { it.info.name == name }
        map.mapView.presenter.onStationPicked!!(Station(station, GPSLocation(43.645, -79.36)))
        shadowOf(Looper.getMainLooper()).idle()
        return map.requireView().findViewById(R.id.stations_map_station_card)
    }

    @Test
    fun aStationPickedOnTheMapShowsOnTheCardWithItsPrice() {
        val map = openMap()
        val card = map.requireView().findViewById<View>(R.id.stations_map_station_card)
        assertEquals(View.GONE, card.visibility)

        pick(map, "Corner Fuel")
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("Corner Fuel", card.text(R.id.stationmapRowName))
        assertEquals("$", card.text(R.id.dollarSignTextView))
        assertEquals("158.9", card.text(R.id.priceTextView))
        assertEquals("fuelfan", card.text(R.id.memberTextView))
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.stationMapRowDistance).visibility)

        // a tap beside the markers lets the station go, and the card with it
        map.mapView.presenter.onStationPicked!!(null)
        assertEquals(View.GONE, card.visibility)

        // the station shown is one impression, which the station impression service's next run reports
        MemoryAnalyticsLog.clear()
        Robolectric.buildService(StationImpressionService::class.java).create().get().onRunTask(TaskParams("StationImpressionServiceOneOff"))
        val reported = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>().single { it.name == "Station_Impression" }
        assertTrue(reported.description, reported.description.contains("\"Station_Id\":101,\"Count\":1"))
    }

    @Test
    fun theCardOpensTheStationsDetailsAndItsPriceReport() {
        val map = openMap()
        val card = pick(map, "Lakeshore Gas")

        card.findViewById<View>(R.id.stationmapRowContainer).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        val details = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == StationDetailsActivity::class.java.name }
        assertEquals(StationDetailsActivity::class.java.name, details.component?.className)
        assertEquals(102, details.getIntExtra("station_id", 0))

        shadowOf(Looper.getMainLooper()).idle()
        card.findViewById<View>(R.id.reportPriceButton).performClick()
        val report = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == ReportingActivity::class.java.name }
        assertEquals(ReportingActivity::class.java.name, report.component?.className)
        assertEquals(102, report.getIntExtra("station_id", 0))
    }
}
