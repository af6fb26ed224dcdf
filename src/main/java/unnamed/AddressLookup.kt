package unnamed

import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.di.ServiceLocator
import java.io.IOException

/** Street addresses of positions, from the platform's geocoder; "" when it knows none or can't be reached. */
object AddressLookup {
    fun resolveAddress(latLng: LatLng): String = try {
        @Suppress("DEPRECATION")
        Geocoder(ServiceLocator.get().context).getFromLocation(latLng.latitude, latLng.longitude, 1)
            ?.firstOrNull()?.getAddressLine(0).orEmpty()
    } catch (e: IOException) {
        ""
    }
}
