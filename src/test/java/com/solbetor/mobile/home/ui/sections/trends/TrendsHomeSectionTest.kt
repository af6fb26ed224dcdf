/*
 * Starts the main screen with a granted fine-location permission and a last known GPS fix. It then
 * waits for the trends pager to fill from the local web services and checks the first card's area
 * name, trend image description and view visibility. openHomeAt sets the shadows before
 * buildActivity, so they are already in place when setup runs the lifecycle. The second test
 * replaces the delegate's price trends with an empty JSON array and refreshes. The adapter count
 * then dropping to zero shows that the section follows the latest fetch, not the first one.
 */
package com.solbetor.mobile.home.ui.sections.trends

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The home feed's trends section on the main screen: the trends init's TrendsTask fetched from the local server. */
@RunWith(RobolectricTestRunner::class)
class TrendsHomeSectionTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * Robolectric's application for the running test: its shadow takes the granted permission, and
     * its LocationManager's shadow takes the last known fix.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun openHomeAt(lat: Double, lng: Double): MainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The fix's time is set to now, and only latitude and longitude are filled in besides it.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
        return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
    }

    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.home_trends_section_pager)

    @Test
    fun theAreasTrendIsShownOnItsCard() {
        val activity = openHomeAt(43.645, -79.36)
        // The price spread of the stations around follows the trends (PriceSpreadViewTest).
        waitFor { (activity.pager()?.adapter?.count ?: 0) >= 1 }
        // Child 0 is the first card view the pager has laid out, so the asserts read real views
        // rather than the adapter's data.
        val card = activity.pager().getChildAt(0)
        assertEquals("Toronto", card.findViewById<TextView>(R.id.component_trends_geoview_name).text.toString())
        assertEquals("Prices rising", card.findViewById<ImageView>(R.id.component_trends_geoview_trending_image).contentDescription)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.component_trends_geoview_lowest_container).visibility)
        // The progress bar is expected to be hidden once a card is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_trends_progress_bar).visibility)
    }

    @Test
    fun fallingPricesThenNoAreaAround() {
        val activity = openHomeAt(45.42, -75.69)
        // Unlike the first test, this one waits for exactly one card, so an extra area would keep
        // the wait from ending.
        waitFor { activity.pager()?.adapter?.count == 1 }
        val card = activity.pager().getChildAt(0)
        assertEquals("Ottawa", card.findViewById<TextView>(R.id.component_trends_geoview_name).text.toString())
        assertEquals("Prices dropping", card.findViewById<ImageView>(R.id.component_trends_geoview_trending_image).contentDescription)

        // Trends fetched again with no area around: the card goes, and the section shows none.
        ServiceLocator.get().dataManagerDelegate.priceTrends = "[]"
        // refreshContent is called straight on the test thread and the count is checked right
        // after, with no waitFor.
        activity.refreshContent()
        assertEquals(0, activity.pager().adapter!!.count)
        // getChildAt returns null when the pager has no child views, so the old card view must be
        // gone too, not just the count.
        assertNull(activity.pager().getChildAt(0))
    }
}
