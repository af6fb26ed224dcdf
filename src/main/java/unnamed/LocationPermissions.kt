package unnamed

import android.Manifest

/** The location permissions the app asks for. */
object LocationPermissions {
    @JvmField
    val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}
