package unnamed

import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.utils.DeviceUtils

/** What the app's web pages are asked with: the device's region, and the member's authorization when signed in. */
object WebApiUtils {
    @JvmStatic
    fun getCommonQueryParameters(): Map<String, String> = mapOf("region" to DeviceUtils.getLocale())

    @JvmStatic
    fun getCommonHeaders(): Map<String, String> =
        AppComponent.getInstance().dataManagerDelegate.authId?.let { mapOf("Authorization" to "Bearer $it") }.orEmpty()
}
