package com.solbetor.mobile.common.interfaces

import com.solbetor.mobile.common.entities.Station

/** Who hosts station rows: a row's taps on its station (the row, its report-prices button). */
interface StationListListener {
    fun onStationClicked(station: Station, position: Int)

    fun onReportPricesClicked(station: Station?, source: String)
}
