package com.solbetor.mobile.garage.ui.modals.norecallsoldvehicles

import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel

/** No recalls were found for the older vehicle being added: done goes on to creating it. */
class NoRecallsForOlderVehiclesPresenter(
    private val view: NoRecallsForOlderVehiclesView,
    private val year: Int,
    private val make: VehicleMake,
    private val model: VehicleModel
) {
    fun onDoneClicked() = view.openCreateVehicle(year, make, model)
}
