package com.solbetor.mobile.station.ui.list.rows.station.station

import android.text.format.DateUtils
import com.solbetor.mobile.common.entities.PriceSourceStamp
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.utils.NumberFormatter
import com.solbetor.mobile.station.ui.map.mapview.MarkerProvider

/**
 * What a station's row (the map's and the list's) shows of its station: the distance (null when unknown: no location),
 * the lowest price of [fuelType] ("---" without one), who posted it ("" without a price, [emptyMemberId] for a visitor)
 * and when (relative; "" when unknown).
 */
internal class StationRowText(station: Station, fuelType: Int, emptyMemberId: String) {
    // A station whose distance is unknown (no location) keeps Double.MAX_VALUE.
    val distance: String? = station.distanceInMeters.takeIf { it != Double.MAX_VALUE }
        ?.let { NumberFormatter.formatDistance(it, NumberFormatter.getDistanceUnit(station.station.info)) }
    private val lowest = station.station.getLowestPrice(fuelType)?.takeIf { it.value > 0 }
    val price: String = lowest?.let { "$" + MarkerProvider.formatPrice(it.value) } ?: "---"
    val member: String = lowest?.memberId?.takeIf { it.isNotEmpty() } ?: if (lowest == null) "" else emptyMemberId
    val priceSourceStamp: PriceSourceStamp? = lowest?.priceSourceStamp
    val time: String = lowest?.timeSpottedMs?.takeIf { it > 0 }?.let { DateUtils.getRelativeTimeSpanString(it).toString() } ?: ""
}
