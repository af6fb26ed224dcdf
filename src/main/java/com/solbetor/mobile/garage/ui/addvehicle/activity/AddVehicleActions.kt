package com.solbetor.mobile.garage.ui.addvehicle.activity

import com.solbetor.mobile.garage.ui.GarageViewModel

/** The add-vehicle screen as its presenter drives it: the form is bound once the garage's view model is there. */
interface AddVehicleActions {
    fun setGarageViewModel(garageViewModel: GarageViewModel)
}
