package unnamed

import com.solbetor.mobile.common.utils.CountryManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** How the trip screens write a trip's day, times and distance (miles where the country drives in miles, else km). */
object TripFormat {
    private const val METERS_PER_MILE = 1609.344

    fun date(timeMs: Long): String = SimpleDateFormat("EEEE, MMM d", Locale.getDefault()).format(Date(timeMs))

    fun time(timeMs: Long): String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(timeMs))

    fun distanceUnit(): String = if (CountryManager.usesMiles()) "mi" else "km"

    fun distance(meters: Double): String =
        String.format(Locale.getDefault(), "%.1f", if (CountryManager.usesMiles()) meters / METERS_PER_MILE else meters / 1000)
}
