/*
 * Starts the main activity with fine location granted and a fresh GPS fix, waits for the Home tag,
 * and checks what the init stored from the local server's config. One test opens the Map tab,
 * waits for stations, and reads the fuel names off the filters ribbon. The other stops the server
 * first, then checks that the stored fuel groups are untouched and that no features were written.
 * Stored values are read from the data_manager preferences.
 */
package gbis.gbandroid.init.tasks

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.ui.filters.FiltersRibbonView
import com.solbetor.mobile.station.ui.filters.fuel.FuelTypeRibbonView
import com.solbetor.mobile.station.ui.map.StationMapFragment
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The app's config at start: the main screen's init stores the server's fuel groups and feature types. */
@RunWith(RobolectricTestRunner::class)
class InitWebServiceInitTaskTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read opens the preferences again after start has written them.
     */
    private val prefs get() = app.getSharedPreferences("data_manager", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The fix's time is set to now rather than left at zero.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        .also { activity -> waitFor { activity.backstack.currentTag == "Home" } }

    @Test
    fun theMapTabOpensWithTheConfigsFuelGroupsOnTheRibbon() {
        val activity = start()
        activity.navigateToTag("Map")
        val map = activity.supportFragmentManager.findFragmentByTag("StationMapFragment") as StationMapFragment
        // Waiting for stations makes sure the map has its payload before the ribbon is read.
        waitFor { map.mapView.presenter.payload?.stations.orEmpty().isNotEmpty() }
        val ribbon = activity.findViewById<FiltersRibbonView>(R.id.stations_map_filters_ribbon)

        // no relaunch: the screen stays and starts no main screen anew
        assertFalse(activity.isFinishing)
        // Drains every activity the screen started; none may be another MainActivity.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertFalse(started.any { it.component?.className == MainActivity::class.java.name })
        assertEquals("Regular", ribbon.findViewById<TextView>(R.id.component_ribbon_fuel_button_text).text.toString())
        ribbon.findViewById<View>(R.id.fuelButton).performClick()
        val section = ribbon.findViewById<ViewGroup>(R.id.component_filters_ribbon_filters_vertical_linearlayout)
        val fuels = section.getChildAt(0) as FuelTypeRibbonView
        // Only tagged children are fuel rows, and each row's first child holds its name.
        val rows = (0 until fuels.childCount).map { fuels.getChildAt(it) }.filter { it.tag != null }
        assertEquals(listOf("Regular", "Midgrade", "Premium", "Diesel"),
            rows.map { ((it as ViewGroup).getChildAt(0) as TextView).text.toString() })
    }

    @Test
    fun aFailedConfigRequestKeepsTheConfigStoredLast() {
        // One fuel group in the server's JSON shape; it must come back character for character.
        val stored = """[{"Id":1,"SortOrder":1,"LocalNames":[{"CountryCode":"CA","Value":"Unleaded"}]}]"""
        prefs.edit().putString("fuel_groups", stored).commit()
        // With the server stopped the config request fails, so what is stored must stay.
        services.server.stop()

        start()
        assertEquals(stored, prefs.getString("fuel_groups", null))
        assertNull(prefs.getString("features", null))
    }
}
