package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsHours

/** The station's opening hours, set by the details presenter from the details payload. */
class HoursViewModel : ViewModel() {
    val hours = MutableLiveData<WsHours>()
}
