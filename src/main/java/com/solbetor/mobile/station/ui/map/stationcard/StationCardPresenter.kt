package com.solbetor.mobile.station.ui.map.stationcard

import com.solbetor.mobile.common.entities.Station

/** The map's station card: the station picked on the map in its row, hidden while none is picked. */
internal class StationCardPresenter(private val view: StationCardDelegate) {
    private var station: Station? = null

    /** The host listens now: the card shows the picked station, or stays hidden. */
    fun onListenerSet() {
        station?.let(::onStationChanged) ?: view.hide()
    }

    fun onStationChanged(station: Station) {
        this.station = station
        view.showStation(station)
        view.showStationMap()
        view.show()
    }

    /** The map let its station go. */
    fun onStationCleared() {
        station = null
        view.hide()
    }
}
