package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.DataManagerDelegate

/** Asks the activity for the permissions of one of the app's permission names; the answer comes to its onRequestPermissionsResult. */
object PermissionUtils {
    const val REQUEST_CODE = 5
    private val PERMISSIONS = mapOf("LOCATION_PERMISSION" to LocationPermissions.PERMISSIONS)

    @JvmStatic
    fun request(context: Context, name: String) {
        val permissions = PERMISSIONS[name] ?: return
        (context as? Activity)?.let { ActivityCompat.requestPermissions(it, permissions, REQUEST_CODE) }
    }

    /** Challenges: the permission is being asked for: asked again through the activity. */
    @JvmStatic
    fun trackPermission(context: Context, name: String) = request(context, name)

    /** The app's system settings, where a permission refused for good can be given (the name says which). */
    @JvmStatic
    fun openSettings(context: Context, name: String) {
        if (PERMISSIONS.containsKey(name)) context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)))
    }

    @JvmStatic
    fun hasLocationPermission(context: Context) = LocationPermissions.PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun isLocationAvailable(context: Context) = hasLocationPermission(context)

    /** Whether to explain the location permission before asking, as the system says (the stored answers are not consulted). */
    @JvmStatic
    fun shouldShowRationale(dataManager: DataManagerDelegate?, activity: Activity) =
        LocationPermissions.PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
}
