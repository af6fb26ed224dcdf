package com.solbetor.mobile.garage.ui.components.fuelefficiency

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.garage.FuelEconomy

/** A vehicle's best (economy) and last (efficiency) fuel economy, as its host sets them. */
class FuelEfficiencyViewModel : ViewModel() {
    private val economy = MutableLiveData<FuelEconomy?>()
    private val efficiency = MutableLiveData<FuelEconomy?>()

    fun getEconomy() = economy

    fun getEfficiency() = efficiency
}
