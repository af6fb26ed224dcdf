package com.solbetor.mobile.station.ui.edit.amenities

import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

/** The amenities tab as its presenter fills it: a yes/no row per amenity. */
internal interface AmenitiesDelegate {
    fun addFeature(feature: WsFeature, country: String, value: StationEditSelectorValue?,
                   listener: (StationEditSelectorType, Int, StationEditSelectorValue) -> Unit)
    fun onFeaturesLoaded()
    fun onDone()
}
