package com.solbetor.mobile.garage.ui.createvehicle

import unnamed.AnalyticsSource

/** The create-vehicle screen as its presenter drives it. */
interface CreateVehicleView {
    val analyticsSource: AnalyticsSource
    fun showLoading()
    fun showError()
    fun showGenericError()
    fun uploadPhoto(path: String, vehicleId: String)
    fun openVehicle(vehicleId: String)
    fun finish()
}
