package com.solbetor.mobile.station.ui.map.stationcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The map's station card: the height of its row container, how far the card slides to hide. */
class StationCardViewModel : ViewModel() {
    val mapRowContainerHeight = MutableLiveData<Int>()
}
