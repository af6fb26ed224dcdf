package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat

/** Asks the activity for the permissions of one of the app's permission names; the answer comes to its onRequestPermissionsResult. */
object PermissionUtils {
    const val REQUEST_CODE = 5
    private val PERMISSIONS = mapOf(
        "LOCATION_PERMISSION" to arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))

    @JvmStatic
    fun request(context: Context, name: String) {
        val permissions = PERMISSIONS[name] ?: return
        (context as? Activity)?.let { ActivityCompat.requestPermissions(it, permissions, REQUEST_CODE) }
    }
}
