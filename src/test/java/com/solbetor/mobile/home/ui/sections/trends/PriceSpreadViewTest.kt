/*
 * Opens the main screen at a given location against the local web services and finds the price
 * spread card among the trends pager's children. In Toronto the card shows the lowest and highest
 * regular prices with their labels, a distance and the gap between them. Tapping the highest
 * column starts its station's details, and tapping the spread opens an explanation dialog. In
 * Ottawa, with one station and no price, the pager holds one page and no spread card.
 */
package com.solbetor.mobile.home.ui.sections.trends

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import servers.LocalWebServices
import servers.waitFor

/** The price spread card on the home trends pager: the lowest and highest regular prices of the stations around (local server). */
@RunWith(RobolectricTestRunner::class)
class PriceSpreadViewTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Grants fine location and sets a GPS fix stamped with the current time before building the
     * activity, so the screen finds the location as it starts.
     */
    private fun openHomeAt(lat: Double, lng: Double): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
        return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
    }

    /**
     * Returns null while the pager is missing, and otherwise the first spread card among its
     * children, so waitFor can poll it.
     */
    private fun MainActivity.spread(): PriceSpreadView? {
        val pager = findViewById<ViewPager?>(R.id.home_trends_section_pager) ?: return null
        return (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<PriceSpreadView>().firstOrNull()
    }

    /**
     * column picks the lowest or highest container, and id picks the text view inside it.
     */
    private fun PriceSpreadView.text(column: Int, id: Int) = findViewById<PriceSpreadPriceContainerView>(column).findViewById<TextView>(id).text.toString()

    @Test
    fun lowestAndHighestAroundThenTheirDetailsAndTheExplanation() {
        // Toronto: regular at 158.9 (Corner Fuel, 1.4 km) and 161.9 (Lakeshore Gas); Harbour Petro posts none.
        val activity = openHomeAt(43.645, -79.36)
        waitFor { activity.spread() != null }
        val spread = activity.spread()!!
        val price = R.id.component_trends_price_spread_price_container_price
        assertEquals("$158.9", spread.text(R.id.component_trends_price_spread_lowest, price))
        assertEquals("LOWEST", spread.text(R.id.component_trends_price_spread_lowest, R.id.component_trends_price_spread_price_container_label))
        assertEquals("$161.9", spread.text(R.id.component_trends_price_spread_highest, price))
        // Only the km suffix of the distance is checked, not the number.
        assertTrue(spread.text(R.id.component_trends_price_spread_lowest, R.id.component_trends_price_spread_price_container_distance).endsWith(" km"))
        // Canada's prices are in cents: 3.0 cents apart.
        assertEquals("0.03", spread.findViewById<TextView>(R.id.component_trends_price_spread_range_price).text.toString())

        // The highest column's tap must start details for station 102. The first call below throws
        // NoSuchElementException if no started intent carries that id, so it acts as the
        // assertion.
        spread.findViewById<PriceSpreadPriceContainerView>(R.id.component_trends_price_spread_highest).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.getIntExtra("station_id", -1) == 102 }
        spread.findViewById<android.view.View>(R.id.component_trends_price_spread_spread_container).performClick()
        // The spread container's tap shows its explanation as an alert dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun oneStationAroundHasNoSpread() {
        // Ottawa: one station, and no price posted there.
        val activity = openHomeAt(45.42, -75.69)
        // Waits for one pager page, since spread() is also null before the pager has loaded.
        waitFor { activity.findViewById<ViewPager>(R.id.home_trends_section_pager)?.adapter?.count == 1 }
        assertEquals(null, activity.spread())
    }
}
