package com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle

/** The fuel log's vehicle page as its presenter drives it. */
interface VehicleDelegate {
    fun initViews()
    fun setVehicleName(vehicleName: String)
    fun updateOdometerUnit()
    fun updateMileage()
}
