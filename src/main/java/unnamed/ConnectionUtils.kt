package unnamed

import android.content.Context
import android.net.ConnectivityManager

/** The kind of network the device is on: "wifi", "mobile", another type's name in lower case, or "none". */
object ConnectionUtils {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getConnectionType(context: Context): String {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return when {
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
            else -> info.typeName.lowercase()
        }
    }
}
