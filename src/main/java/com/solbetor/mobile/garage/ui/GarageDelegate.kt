package com.solbetor.mobile.garage.ui

/** The garage home's screen, as its presenter drives it. */
interface GarageDelegate {
    fun initViews()
    fun showVehicles()
    fun hideVehicles()
    fun onVehiclesLoaded()

    /** The vehicle the screen was opened for, if any. */
    fun getRequestedVehicleId(): String?
    fun shouldOpenAddFuelLog(): Boolean
    fun clearOpenAddFuelLog()
    fun openAddFuelLog(vehicleId: String?)
    fun openAddVehicle()
    fun openEditVehicle(vehicleId: String)
    fun openRecallList(vehicleId: String)
    fun openRecallDetails(recallId: String, vehicleId: String)
    fun openLogList(vehicleId: String)
    fun onAddVehicleResult(vehicleId: String?)
    fun showGasBackPopup()
    fun openGasBack()
    fun openGasBackOverview()
    fun showSignupPrompt()
    fun areNotificationsEnabled(): Boolean
    fun openNotificationSettings()
    fun close()
}
