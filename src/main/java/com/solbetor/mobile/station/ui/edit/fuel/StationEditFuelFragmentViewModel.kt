package com.solbetor.mobile.station.ui.edit.fuel

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

/**
 * The fuel tab's answers by id: the fuel products (sent as the edit's fuel list; the screen's presenter reads them as
 * [brandSelections]) and the fuel features (sent with the amenities; read as [fuelSelections]).
 */
class StationEditFuelFragmentViewModel : ViewModel() {
    val brandSelections = mutableMapOf<Int, StationEditSelectorValue>()
    val fuelSelections = mutableMapOf<Int, StationEditSelectorValue>()

    fun fuelProductSelections() = brandSelections

    fun featureSelections() = fuelSelections
}
