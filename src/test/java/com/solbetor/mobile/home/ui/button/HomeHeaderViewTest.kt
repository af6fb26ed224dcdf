/*
 * Opens the main screen against the local web services and checks the home header's best-price
 * text and its button. The location comes from at, which must run before the activity is built;
 * openHome then waits for the Home tag on the backstack. With a Toronto fix the header shows the
 * lowest regular price, and the button goes to Find Gas. With no fix the price stays hidden, and
 * the button asks for location and stays on Home. A refresh must not add children to the header.
 */
package com.solbetor.mobile.home.ui.button

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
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

/** The home header on the main screen's home tab: the best price of the stations around (local server), its button. */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderViewTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Grants fine location and sets a GPS last known fix stamped with the current time, so the
     * screen finds a current location as it starts.
     */
    private fun at(lat: Double, lng: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    private fun openHome(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The home tab comes up asynchronously, so this waits for its tag instead of reading views
        // right after setup.
        waitFor { activity.backstack.currentTag == "Home" }
        return activity
    }

    private fun MainActivity.bestPrice() = findViewById<TextView>(R.id.home_best_price_text)

    @Test
    fun bestRegularPriceAroundThenTheButtonFindsGas() {
        // Toronto's regular: 158.9 at Corner Fuel, 161.9 at Lakeshore Gas (in Canada's format).
        at(43.645, -79.36)
        val activity = openHome()
        waitFor { activity.bestPrice().visibility == View.VISIBLE }
        assertEquals("Best price in your area: $158.9", activity.bestPrice().text.toString())
        // With location granted, the button moves the backstack to Find Gas.
        activity.findViewById<View>(R.id.home_button_lottie_view).performClick()
        assertEquals("FindGas", activity.backstack.currentTag)
    }

    @Test
    fun withoutTheLocationTheButtonAsksForIt() {
        val activity = openHome()
        assertEquals(View.GONE, activity.bestPrice().visibility)
        // Nothing is requested on opening; the permission request comes only from the tap.
        assertNull(shadowOf(activity).lastRequestedPermission)
        activity.findViewById<View>(R.id.home_button_lottie_view).performClick()
        // The tap asks for fine location first and leaves the backstack on Home.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertEquals("Home", activity.backstack.currentTag)
    }

    @Test
    fun aRefreshKeepsOneHeader() {
        // Counts the header's children before and after refresh, so a refresh that added its views
        // again would show as a larger count.
        val header = openHome().findViewById<HomeHeaderView>(R.id.home_header)
        val children = header.childCount
        header.refresh()
        assertEquals(children, header.childCount)
    }
}
