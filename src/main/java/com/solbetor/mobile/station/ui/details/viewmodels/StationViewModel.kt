package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsStation

/** The station shown on the details screen and its loading state, shared by the sections. */
class StationViewModel : ViewModel() {
    val station = MutableLiveData<WsStation>()
    val loading = MutableLiveData<Boolean>()

    // the other forms the sections read them by
    fun isLoading(): LiveData<Boolean> = loading
    val stationLiveData: LiveData<WsStation> get() = station
}
