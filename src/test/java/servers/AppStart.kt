package servers

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.solbetor.mobile.main.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app's own start, as the main screen runs it on a device in downtown Toronto with location on: its init stores what
 * the local services' config gives (fuels, features, territories, the beacons to watch). Waits until the home tab shows;
 * the main screen's controller is handed back.
 */
fun startTheApp(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
        Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.645; longitude = -79.36; time = System.currentTimeMillis() })
    return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        .also { main -> waitFor { main.get().backstack.currentTag == "Home" } }
}
