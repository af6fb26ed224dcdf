package com.solbetor.mobile.garage.ui.components

/** The selected vehicle's name and photo, as their presenter sets them. */
interface VehicleSelectorView {
    fun show()
    fun hide()
    fun cleanUp()
    fun showDefaultImage()
    fun setCustomVehicleImage(imagePath: String)
    fun setVehicleName(vehicleName: String)
}
