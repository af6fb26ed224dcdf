package com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle

/** The vehicle page's input section: the odometer entry and the vehicle's name. */
interface FilterSectionView {
    fun focusMileageInput()
    fun hideKeyboard()
    fun setVehicleName(vehicleName: String)
}
