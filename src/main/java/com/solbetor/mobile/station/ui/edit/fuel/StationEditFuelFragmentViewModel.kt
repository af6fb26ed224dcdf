package com.solbetor.mobile.station.ui.edit.fuel

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

/**
 * The fuel tab's answers by id: the fuel products ([brandSelections], sent as the edit's fuel list) and the fuel features
 * ([fuelSelections], sent with the amenities).
 */
class StationEditFuelFragmentViewModel : ViewModel() {
    val brandSelections = mutableMapOf<Int, StationEditSelectorValue>()
    val fuelSelections = mutableMapOf<Int, StationEditSelectorValue>()
}
