package com.solbetor.mobile.station.ui.details.statushistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.EmergencyStatuses
import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** The station whose history the screen shows and the statuses last loaded for it, which the pages observe. */
class StationStatusHistoryViewModel : ViewModel() {
    var station: WsStation? = null
        private set

    val statuses = MutableLiveData<EmergencyStatuses>()

    fun initialize(station: WsStation) {
        this.station = station
    }
}
