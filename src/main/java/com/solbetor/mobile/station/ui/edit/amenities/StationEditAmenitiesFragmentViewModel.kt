package com.solbetor.mobile.station.ui.edit.amenities

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

/** The amenities tab's answers by feature id. */
class StationEditAmenitiesFragmentViewModel : ViewModel() {
    val selectedValues = mutableMapOf<Int, StationEditSelectorValue>()
}
