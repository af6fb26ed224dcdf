package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import java.util.Locale

/** Distances as the station rows show them, in the unit of the station's country. */
object NumberFormatter {
    const val MILES = "mi"
    const val KILOMETERS = "km"

    /** Miles in the USA, kilometres elsewhere. */
    @JvmStatic
    fun getDistanceUnit(venue: WsVenueInfo?): String = if (venue?.country.equals("USA", ignoreCase = true)) MILES else KILOMETERS

    /** Metres in [unit], to one decimal: 1609 metres give "1.0 mi". */
    @JvmStatic
    fun formatDistance(meters: Double, unit: String): String =
        String.format(Locale.US, "%.1f %s", meters / (if (unit == MILES) 1609.344 else 1000.0), unit)
}
