package com.solbetor.mobile.garage.ui.modals.vinlookupfailed

/** A VIN not found: add the vehicle by year, make and model, or enter it by hand. */
class VinLookupFailedPresenter(private val view: VinLookupFailedView) {
    fun onAddVehicleClicked() = view.navigateToAddVehicle()

    fun onEditVehicleClicked() = view.navigateToEditVehicle()
}
