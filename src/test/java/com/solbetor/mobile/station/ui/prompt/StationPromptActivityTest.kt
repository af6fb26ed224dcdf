/*
 * Robolectric tests that build a station from JSON with Gson, start the prompt through its
 * createIntent, and read back the labels and the next activity started. The tests expect brandings
 * to drive the labels: type 1 fills the fuel-brand line, type 0 fills the store line with an
 * "Inside: " prefix, and an empty list falls back to the station's name.
 */
package com.solbetor.mobile.station.ui.prompt

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The station prompt opened for a station: its brands and address, view it or go on. */
@RunWith(RobolectricTestRunner::class)
class StationPromptActivityTest {
    /**
     * Only the brandings vary between tests. They are spliced raw into the JSON, so the caller
     * must pass a well-formed JSON array.
     */
    private fun station(brandings: String) = Gson().fromJson("""{"Id": 101, "Info": {"SmId": 101, "Name": "Corner Fuel",
        "Address": "1 Main St", "City": "Toronto", "State": "ON", "Lat": 43.651, "Lng": -79.347}, "Brandings": $brandings}""",
        WsStation::class.java)

    /**
     * The station id 101 is passed to createIntent alongside the station object.
     */
    private fun open(station: WsStation) = Robolectric.buildActivity(StationPromptActivity::class.java,
        StationPromptActivity.createIntent(RuntimeEnvironment.getApplication(), station, 101)).setup().get()

    private fun StationPromptActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun promptShowsTheStationsBrandsAndAddress() {
        val prompt = open(station("""[{"BrandType": 1, "BrandId": 5, "BrandDisplayName": "Shell"},
            {"BrandType": 0, "BrandId": 9, "BrandDisplayName": "Quick Mart"}]"""))
        assertEquals("Shell", prompt.text(R.id.station_prompt_fuel_brand))
        assertEquals("Inside: Quick Mart", prompt.text(R.id.station_prompt_cstore_brand))
        // The expected address joins street, city and state with ", ".
        assertEquals("1 Main St, Toronto, ON", prompt.text(R.id.station_prompt_address))

        prompt.findViewById<View>(R.id.station_prompt_view_location_button).performClick()
        assertEquals(StationDetailsActivity::class.java.name, shadowOf(prompt).nextStartedActivity.component?.className)
    }

    @Test
    fun aStationWithoutBrandsShowsItsNameAndClosingGoesOn() {
        val prompt = open(station("[]"))
        assertEquals("Corner Fuel", prompt.text(R.id.station_prompt_fuel_brand))
        // Asserted as not VISIBLE, so both GONE and INVISIBLE pass.
        assertTrue(prompt.findViewById<View>(R.id.station_prompt_cstore_brand).visibility != View.VISIBLE)

        prompt.findViewById<View>(R.id.closeButton).performClick()
        // Closing starts the main activity and finishes the prompt.
        assertEquals(MainActivity::class.java.name, shadowOf(prompt).nextStartedActivity.component?.className)
        assertTrue(prompt.isFinishing)
    }
}
