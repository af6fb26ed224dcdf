package com.solbetor.mobile.station.ui.experience.cards

/** the ids the experience keeps its done cards under, and the requests its cards open screens with. */
object StationExperienceCardIds {
    const val DIRECTIONS = "Directions_Card"
    const val REPORT_PRICE = "Report_Price_Card"
    const val FUEL_LOG = "Fuel_Log_Card"
    const val RATE_STATION = "Rate_Station_Card"

    // the experience screen's requests (StationExperienceActivity)
    const val REQUEST_PRICE_REPORT = 700
    const val REQUEST_FUEL_LOG = 701
    const val REQUEST_RATE_STATION = 702
}
