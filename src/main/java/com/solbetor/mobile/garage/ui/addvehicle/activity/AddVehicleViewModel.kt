package com.solbetor.mobile.garage.ui.addvehicle.activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel

/** The add-vehicle form's make and model, as the make and model searches return them. */
class AddVehicleViewModel : ViewModel() {
    val makeSelection = MutableLiveData<VehicleMake>()
    val modelSelection = MutableLiveData<VehicleModel>()
}
