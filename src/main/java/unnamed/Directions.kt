package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solbetor.mobile.common.entities.SARSearch
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo

/** Opens a maps app with directions to the venue. */
fun launchDirections(venueInfo: WsVenueInfo, context: Context) =
    openMaps(context, "https://maps.google.com/maps?daddr=${venueInfo.latitude},${venueInfo.longitude}")

/** Directions along the route search: from its start to its destination through the venue. */
fun launchDirectionsWithSearch(venueInfo: WsVenueInfo, search: SARSearch, context: Context) = openMaps(
    context,
    "https://maps.google.com/maps?saddr=${search.start.lat},${search.start.lng}" +
        "&daddr=${venueInfo.latitude},${venueInfo.longitude}+to:${search.destination.lat},${search.destination.lng}"
)

private fun openMaps(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/** Directions to a named point, as screens that hold only a position call it. */
object MapsLauncher {
    @JvmStatic
    fun launchDirections(title: String, latLng: com.google.android.gms.maps.model.LatLng, context: Context) =
        openMaps(context, "https://maps.google.com/maps?daddr=${latLng.latitude},${latLng.longitude}(${Uri.encode(title)})")
}
