package com.solbetor.mobile.garage.ui.logs.fuel.add.fuellogcardview

/** The garage home's fuel-log card: a prompt to log a fill-up, or the vehicle's fuel efficiency. */
interface FuelLogCardContract {
    fun showEntryFields()
    fun showEfficiencyFields()
    fun show()
    fun hide()
}
