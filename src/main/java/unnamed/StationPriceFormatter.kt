package unnamed

import com.solbetor.mobile.common.entities.PriceSpread
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsCountry
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The stations' prices of the search's fuel type as the home cards show them, and the price spread of the stations around. */
class StationPriceFormatter(private val fuelType: () -> Int, private val countryOf: (String?) -> WsCountry?) {
    private fun price(station: WsStation?) = station?.getLowestPrice(fuelType())?.takeIf { it.value > 0 }

    fun formatPrice(station: Station): String = getDisplayPrice(station.station)

    /** The price in its country's format, "---" without one. */
    fun getDisplayPrice(station: WsStation?): String {
        val price = price(station) ?: return "---"
        return countryOf(station?.info?.country)?.decimalFormat?.format(price.value) ?: "---"
    }

    /** The price in [format] (the spread's plain figures), "" without one. */
    fun getPriceValue(station: Station, format: DecimalFormat): String = price(station.station)?.let { format.format(it.value) } ?: ""

    fun getStationName(station: WsStation): String = station.info?.name.orEmpty()

    /** Whole hours since the price was spotted, "None" when unknown. */
    fun getPriceAge(station: WsStation): String = price(station)?.timeSpottedMs?.takeIf { it > 0 }
        ?.let { TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - it).toString() } ?: "None"

    /** The stations in the first one's country that have a price. */
    private fun pricedInFirstCountry(stations: List<Station>): List<Station> {
        val country = stations.firstOrNull()?.station?.info?.country
        return stations.filter { it.station?.info?.country == country && price(it.station) != null }
    }

    /** The lowest price among the stations in the first one's country, in that country's format; null without one. */
    fun bestPrice(stations: List<Station>): String? {
        val best = pricedInFirstCountry(stations).minByOrNull { price(it.station)!!.value } ?: return null
        return countryOf(best.station?.info?.country)?.decimalFormat?.format(price(best.station)!!.value)
    }

    /** The lowest and highest priced stations in the first one's country; null with fewer than two priced. */
    fun priceSpread(stations: List<Station>): PriceSpread? {
        val priced = pricedInFirstCountry(stations)
        if (priced.size < 2) return null
        return PriceSpread(priced.minBy { price(it.station)!!.value }, priced.maxBy { price(it.station)!!.value },
            DecimalFormat("#0.00", DecimalFormatSymbols(Locale.US)))
    }
}
