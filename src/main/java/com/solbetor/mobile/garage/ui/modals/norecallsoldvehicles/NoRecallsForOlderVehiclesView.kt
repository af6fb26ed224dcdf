package com.solbetor.mobile.garage.ui.modals.norecallsoldvehicles

import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel

/** The no-recalls modal for an older vehicle. */
interface NoRecallsForOlderVehiclesView {
    fun openCreateVehicle(year: Int, vehicleMake: VehicleMake, vehicleModel: VehicleModel)
}
