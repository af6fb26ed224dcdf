/*
 * Checks the station map controller by attaching it to a Conductor router in a plain Activity. The
 * search mode and text go into its argument Bundle under the keys search and searchString. Tests
 * wait until the controller's map view holds stations or its error shows, then drive marker and
 * map taps by calling the controller's callbacks directly. Card animations are given a second of
 * main looper time, and the directions intent is read from the shadow activity.
 */
package gbis.gbandroid.ui.station.map

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.RouterTransaction
import gbis.gbandroid.R
import gbis.gbandroid.entities.Search
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor
import java.time.Duration

/**
 * The older main screen's station map, a controller on a Conductor router (its host, the older main screen, is out).
 * Play services hands out no map under Robolectric, so a marker tap is the controller's own marker callback.
 */
@RunWith(RobolectricTestRunner::class)
class StationMapControllerTest {
    @get:Rule
    val services = LocalWebServices()
    /**
     * A plain Activity is enough as host; each open() replaces its content with a new container
     * and router.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun open(searchString: String): StationMapController {
        // The argument keys must be exactly these strings, and only the SEARCH_STRING mode is used
        // in this file.
        val args = Bundle().apply {
            putParcelable("search", Search(Search.Mode.SEARCH_STRING, Search.Trigger.BUTTON))
            putString("searchString", searchString)
        }
        val controller = StationMapController(args)
        val container = FrameLayout(activity)
        activity.setContentView(container)
        Conductor.attachRouter(activity, container, null).setRoot(RouterTransaction.with(controller))
        shadowOf(getMainLooper()).idle()
        return controller
    }

    /**
     * Names in the order the map view holds its stations.
     */
    private fun StationMapController.names() = standardMapView.stations.map { it.station.info.name }
    /**
     * view!! fails if the controller's view has not been created.
     */
    private fun StationMapController.error() = view!!.findViewById<TextView>(R.id.map_error_message).text.toString()

    @Test
    fun aCitySearchPutsItsStationsOnTheMapAndATappedStationShowsItsCard() {
        val controller = open("Toronto, ON")
        waitFor { controller.standardMapView.stations.size == 3 }
        assertEquals(listOf("Corner Fuel", "Lakeshore Gas", "Harbour Petro"), controller.names())
        assertEquals(View.GONE, controller.mapErrorContainer.visibility)

        val station = controller.standardMapView.stations[0].station
        // Null stands in the marker's place, since the test has no map to take a marker from.
        controller.onStationMarkerClick(null, station)
        // the card slides in
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        val card = controller.stationMapRow
        assertEquals(View.VISIBLE, card.visibility)
        assertTrue(card.isShown)
        assertEquals("Corner Fuel", card.nameTextView.text.toString())
        assertEquals("1 Main St & King St", card.addressTextView.text.toString())
        // The dollar sign is escaped because of Kotlin string templates.
        assertEquals("\$158.9", card.priceText.text.toString())

        // the card's directions reach the map's host, which opens the maps app on the station
        card.directions.performClick()
        shadowOf(getMainLooper()).idle()
        val maps = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The data carries the station's latitude and longitude as the destination address.
        assertEquals("https://maps.google.com/maps?daddr=43.651,-79.347", maps.dataString)

        // a tap on the map puts the card away
        controller.onMapClick(null)
        // A second of looper time lets the card's hide animation finish before isShown is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(card.isShown)
    }

    @Test
    fun theStationCardIsWhite() {
        // Read straight after open, before any stations have loaded.
        assertEquals(Color.WHITE, open("Toronto, ON").stationMapRow.cardBackgroundColor.defaultColor)
    }

    @Test
    fun aZipSearchFindsItsStationsAndOneWithoutStationsSaysSo() {
        val controller = open("K1N")
        waitFor { controller.names() == listOf("Far Away Fuel") }

        // A second open replaces the first controller's view in the same activity.
        val none = open("Nowhere, ZZ")
        waitFor { none.mapErrorContainer.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.no_stations_found), none.error())
        assertTrue(none.standardMapView.stations.isEmpty())
    }

    @Test
    fun aSearchThatGetsNoReplySaysTheNetworkIsOff() {
        // Set before open so the search gets no reply; the failure is expected as a toast, not as
        // the map's error text.
        activity.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("api_host", "127.0.0.1:1").commit()
        val controller = open("Toronto, ON")
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.errorMessage_noInternetConnection) }
        assertTrue(controller.standardMapView.stations.isEmpty())
    }

    @Test
    fun followMeWithoutALocationAsksToTurnOnTheGps() {
        val controller = open("Toronto, ON")
        // No location is set in this test, so following the user cannot start.
        controller.view!!.findViewById<View>(R.id.stationsmap_btn_location).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(activity.getString(R.string.label_enable_gps_message), controller.error())
        // Following stays off after the failure.
        assertFalse(controller.standardMapView.isFollowingMe)
    }
}
