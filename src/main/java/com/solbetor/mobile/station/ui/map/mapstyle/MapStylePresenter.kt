package com.solbetor.mobile.station.ui.map.mapstyle

import com.solbetor.mobile.common.DataManagerDelegate

/** The map style switch: shows the stored style; a tap moves on to the next (the map's own, day, night, again) and keeps it. */
class MapStylePresenter(private val view: MapStyleListener, private val dataManagerDelegate: DataManagerDelegate) {
    fun initialize() = view.applyMapStyle(dataManagerDelegate.getMapStyle(), false)

    /** The style chosen, for the map. */
    fun onSwitchClicked(): Int {
        val next = (dataManagerDelegate.getMapStyle() + 1) % 3
        dataManagerDelegate.setMapStyle(next)
        view.applyMapStyle(next, true)
        return next
    }
}
