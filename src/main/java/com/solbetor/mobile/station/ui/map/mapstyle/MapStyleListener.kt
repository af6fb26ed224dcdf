package com.solbetor.mobile.station.ui.map.mapstyle

/** The map style switch (written from `MapStyleSwitchView`). */
interface MapStyleListener {
    fun applyMapStyle(mapStyle: Int, shouldAnimate: Boolean)
    fun onDestroy()
}
