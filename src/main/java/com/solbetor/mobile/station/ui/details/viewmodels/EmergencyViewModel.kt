package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.EmergencyStatusLatestOfEach

/** The station's latest emergency reports (gas, power, diesel) and whether the screen was opened to show them. */
class EmergencyViewModel : ViewModel() {
    val emergencyStatus = MutableLiveData<EmergencyStatusLatestOfEach>()
    private var showEmergencyStatusCard = false

    fun setShowEmergencyStatusCard(show: Boolean) {
        showEmergencyStatusCard = show
    }

    fun isEnabled() = showEmergencyStatusCard
}
