package unnamed

import android.app.Activity
import android.content.Intent
import android.provider.Settings

/** Opens the system's location settings when the location is off; the activity gets the result under [requestCode]. */
object LocationSettings {
    @JvmStatic
    fun openForResult(activity: Activity, settings: LocationProvider, requestCode: Int) {
        if (!settings.isLocationEnabled()) activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode)
    }
}
