/*
 * Labels a trip with the user's vehicle mode and sends the update through the implementation's
 * updateTrip, with the given listener receiving the outcome.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.core.api.trips.VehiclePassengerMode

internal class UpdateTripVehicleModeAction(
    private val tripId: String,
    private val vehicleMode: VehiclePassengerMode,
    private val impl: ArityAppImpl,
    private val listener: ArityApp.UpdateListener,
) : () -> Unit {
    override fun invoke() {
        val updateProperties =
            TripUpdateProperties.Builder()
                .setTripId(tripId)
                .setUserLabeledVehicleMode(vehicleMode.vehicleMode)

        // The driver/passenger mode is added only for AUTOMOBILE; for any other mode, the request
        // carries just the trip id and the vehicle mode.
        if (vehicleMode.vehicleMode == VehicleMode.AUTOMOBILE) {
            updateProperties.setUserLabeledDriverPassengerMode(vehicleMode.driverPassengerMode)
        }
        impl.updateTrip(
            updateProperties.build(),
            listener,
        )
    }
}
