/*
 * Drives the station picker against the local web services, checking results through the ids the
 * map's presenter holds. Events posted on the default EventBus stand in for map callbacks, a
 * marker tap or a camera stop, and the live picker reacts to them. Every built activity's
 * controller is kept and taken through pause, stop and destroy after each test. The tests cover
 * the round trip from the add fuel log screen, the no-location path into manual entry, the city
 * search with its history, back handling, and an empty map area.
 */
package com.solbetor.mobile.garage.ui.logs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.garage.ui.logs.fuel.station.manual.ManualStationEntryActivity
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.MapCameraIdleEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationMarkerClickedEvent
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationPickerActivity
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.mapview.FuelLogStationMapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import gbis.gbandroid.R
import org.greenrobot.eventbus.EventBus
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor

/** The fuel log's station picker: the stations around on the local web API, one picked from its card, the search. */
@RunWith(RobolectricTestRunner::class)
class StationPickerActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * The list holds every controller built in a test; out Activity lets both the picker and the
     * add fuel log controllers go into it.
     */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    /**
     * Each controller is taken through the rest of its lifecycle, so no activity from one test is
     * left resumed.
     */
    @After
    fun destroy() = controllers.forEach { it.pause().stop().destroy() }

    /**
     * also adds the controller before setup runs, so it is recorded even if setup throws.
     */
    private fun open(intent: Intent): StationPickerActivity =
        Robolectric.buildActivity(StationPickerActivity::class.java, intent).also { controllers += it }.setup().get()

    /**
     * The ids are sorted, so assertions do not depend on the order in which the presenter holds
     * the stations.
     */
    private fun StationPickerActivity.stations() = findViewById<FuelLogStationMapView>(R.id.mapView).presenter.getStations().map { it.id }.sorted()

    private fun StationPickerActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Opens the picker at fixed coordinates and waits until the service's stations are on the map,
     * the starting point for three of the tests.
     */
    private fun openAtToronto() = open(StationPickerActivity.createIntent(RuntimeEnvironment.getApplication(), 43.65, -79.35)).also {
        waitFor { it.stations().isNotEmpty() }
    }

    @Test
    fun theFuelLogsStationRowPicksAStationAroundTheDevice() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions and a GPS last-known location are in place before the add screen is
        // built, so the picker it starts has a location to use.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 43.645
            longitude = -79.36
            // The fix is stamped with the current time, so it is a present fix and not an old one.
            time = System.currentTimeMillis()
        })
        val fuelLog = Robolectric.buildActivity(AddFuelLogActivity::class.java,
            AddFuelLogActivity.createIntent(app, "v-truck")).also { controllers += it }.setup().get()
        // Tapping the station card starts the picker for a result; nextStartedActivityForResult
        // also returns the request's intent, which is used to open the picker and later to deliver
        // the result back.
        fuelLog.findViewById<View>(R.id.stationCard).performClick()
        val started = shadowOf(fuelLog).nextStartedActivityForResult
        assertEquals(StationPickerActivity::class.java.name, started.intent.component?.className)

        val picker = open(started.intent)
        waitFor { picker.stations().isNotEmpty() }
        // Near the device's location the service returns three stations, and no station card shows
        // until one is chosen.
        assertEquals(listOf(101, 102, 103), picker.stations())
        assertEquals(View.GONE, picker.findViewById<View>(R.id.stationDetails).visibility)

        // A marker tap is posted as an event carrying the station id; the picker fills and shows
        // the card for that station.
        EventBus.getDefault().post(StationMarkerClickedEvent(102))
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.stationDetails).visibility)
        assertEquals("Lakeshore Gas", picker.text(R.id.stationBrandName))
        // With a station chosen, the button shows its select text.
        assertEquals(picker.getString(R.string.label_station_picker_select_button_select_text), picker.text(R.id.stationSelectButton))

        // Selecting finishes with 100 and puts the chosen WsStation under "arg_station".
        picker.findViewById<View>(R.id.stationSelectButton).performClick()
        assertTrue(picker.isFinishing)
        assertEquals(100, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        assertEquals(102, (result.extras?.get("arg_station") as WsStation).id)

        // Feeding the picker's result back to the add screen makes its station row show the chosen
        // station's name.
        shadowOf(fuelLog).receiveResult(started.intent, 100, result)
        assertEquals("Lakeshore Gas", fuelLog.findViewById<TextView>(R.id.stationName).text.toString())
    }

    @Test
    fun withoutALocationThePickerSaysSoAndWithNoStationPickedTheButtonEntersOneByHand() {
        // Null coordinates make the picker show error_no_location_obtained at once and leave the
        // button in its unselect state.
        val picker = open(StationPickerActivity.createIntent(RuntimeEnvironment.getApplication(), null, null))
        assertEquals(picker.getString(R.string.error_no_location_obtained), ShadowToast.getTextOfLatestToast())
        assertEquals(picker.getString(R.string.label_station_picker_select_button_unselect_text), picker.text(R.id.stationSelectButton))

        // With no station chosen, the button starts manual entry for a result and does not finish
        // the picker.
        picker.findViewById<View>(R.id.stationSelectButton).performClick()
        val manual = shadowOf(picker).nextStartedActivityForResult
        assertEquals(ManualStationEntryActivity::class.java.name, manual.intent.component?.className)
        val station = ManualStation("Corner Fuel", null, "Toronto", "ON", "CA")
        // Manual entry returns 101 with the station; the picker finishes with the same code and
        // passes that same station on under the same key.
        shadowOf(picker).receiveResult(manual.intent, 101, Intent().putExtra("manual-station-data", station))
        assertTrue(picker.isFinishing)
        assertEquals(101, shadowOf(picker).resultCode)
        assertEquals(station, shadowOf(picker).resultIntent.extras?.get("manual-station-data"))
    }

    @Test
    fun aCitySearchedForPutsItsStationsOnTheMapAndIsOfferedAgain() {
        val picker = openAtToronto()
        val edit = picker.findViewById<EditText>(R.id.stationPickerSearchEditText)
        // Before any search, the field shows the current location label.
        assertEquals(picker.getString(R.string.label_current_location), edit.text.toString())
        // Clicking the field opens the search view together with its cancel button.
        edit.performClick()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.searchView).visibility)
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.cancelButton).visibility)

        // With two letters typed the history card shows; with three, results are fetched and the
        // recycler becomes visible, so the test waits for them.
        edit.setText("Ot")
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.historyCardView).visibility)
        edit.setText("Ott")
        val results = picker.findViewById<RecyclerView>(R.id.searchResultsRecyclerView)
        waitFor { results.visibility == View.VISIBLE && (results.adapter?.itemCount ?: 0) > 0 }
        // The results recycler has no rows until it is measured and laid out.
        results.measure(0, 0)
        results.layout(0, 0, 1000, 1000)
        val row = results.getChildAt(0)
        assertEquals("Ottawa, ON", row.findViewById<TextView>(R.id.titleText).text.toString())
        row.performClick()

        // Picking a result loads that city's stations, closes the search and puts the city's name
        // into the field.
        waitFor { picker.stations() == listOf(201) }
        assertEquals(View.GONE, picker.findViewById<View>(R.id.searchView).visibility)
        assertEquals("Ottawa, ON", edit.text.toString())

        edit.performClick()
        val history = picker.findViewById<LinearLayout>(R.id.historyContainer)
        // Reopening the search lists two history entries, and the picked city is the second.
        assertEquals(2, history.childCount)
        assertEquals("Ottawa, ON", history.getChildAt(1).findViewById<TextView>(R.id.titleText).text.toString())
        // While the search is open, back closes it and does not finish the picker.
        picker.onBackPressed()
        assertEquals(View.GONE, picker.findViewById<View>(R.id.searchView).visibility)
        assertFalse(picker.isFinishing)
    }

    @Test
    fun backLetsThePickedStationGoBeforeLeaving() {
        val picker = openAtToronto()
        // The posted marker tap chooses station 101, whose card shows its name.
        EventBus.getDefault().post(StationMarkerClickedEvent(101))
        assertEquals("Corner Fuel", picker.text(R.id.stationBrandName))

        // The first back only clears the choice, so the button returns to its unselect text; the
        // second back leaves the picker.
        picker.onBackPressed()
        assertFalse(picker.isFinishing)
        assertEquals(picker.getString(R.string.label_station_picker_select_button_unselect_text), picker.text(R.id.stationSelectButton))
        picker.onBackPressed()
        assertTrue(picker.isFinishing)
    }

    @Test
    fun theMapMovedByTheUserToAnEmptyAreaSaysNoStationsThere() {
        val picker = openAtToronto()
        assertEquals(View.GONE, picker.findViewById<View>(R.id.searchErrorView).visibility)
        val empty = LatLngBounds(LatLng(10.0, 10.0), LatLng(10.1, 10.1))
        // With false as the last argument the picker keeps its stations; with true it queries the
        // new bounds, finds none there and shows the search error view.
        EventBus.getDefault().post(MapCameraIdleEvent(empty, 320, 1000, 1000, false))
        assertEquals(listOf(101, 102, 103), picker.stations())

        EventBus.getDefault().post(MapCameraIdleEvent(empty, 320, 1000, 1000, true))
        waitFor { picker.stations().isEmpty() }
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.searchErrorView).visibility)
    }
}
