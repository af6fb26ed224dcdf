/*
 * Starts the main activity with fine-location permission granted and a last-known GPS fix set,
 * waits for its home screen, then moves to the map tab. The stationMap extension then finds that
 * tab's fragment by its tag.
 */
package com.solbetor.mobile.station.ui.map

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.solbetor.mobile.main.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.waitFor

/** The main screen, located in Toronto (where the local server's stations are), after init, on its map tab. */
fun openMapTab(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
        Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
    val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
    // Navigation to "Map" is issued only after the back stack reports "Home", so the tab switch
    // does not run before the main screen has finished starting.
    waitFor { activity.backstack.currentTag == "Home" }
    activity.navigateToTag("Map")
    return activity
}

/** The map tab's fragment. */
val MainActivity.stationMap get() = supportFragmentManager.findFragmentByTag("StationMapFragment") as StationMapFragment
