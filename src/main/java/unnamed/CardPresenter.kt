package unnamed

import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.utils.NumberFormatter

/** A home station card's price (the search's fuel type, in the station's country format) and distance (none when unknown). */
class CardPresenter(private val priceFormatter: StationPriceFormatter) {
    fun formatPrice(station: Station): String = priceFormatter.formatPrice(station)

    fun formatDistance(station: Station): String? = station.distanceInMeters.takeIf { it != Double.MAX_VALUE }
        ?.let { NumberFormatter.formatDistance(it, NumberFormatter.getDistanceUnit(station.venueInfo)) }
}
