package com.solbetor.mobile.station.ui.map.stationcard

import com.solbetor.mobile.common.entities.QuickServiceRestaurant
import com.solbetor.mobile.common.entities.Station

/** The map's station card as its presenter drives it (written from `StationCardView`, which implements it). */
internal interface StationCardDelegate {
    fun show()
    fun hide()
    fun showStation(station: Station)
    fun showStationMap()
    fun showQuickServiceRestaurant(qsr: QuickServiceRestaurant)
    fun showQuickServiceMap()
}
