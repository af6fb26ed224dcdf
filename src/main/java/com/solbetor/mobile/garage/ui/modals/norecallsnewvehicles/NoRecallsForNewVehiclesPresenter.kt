package com.solbetor.mobile.garage.ui.modals.norecallsnewvehicles

/** A year too new for the recall service: the vehicle can be entered by hand, or not now. */
class NoRecallsForNewVehiclesPresenter(private val view: NoRecallsForNewVehiclesView) {
    fun onEditVehicleClicked() {
        view.openEditMakeAndModel()
        view.finish()
    }

    fun onNotNowClicked() = view.finish()
}
