package com.selrator.appex.core.api.trips

/**
 * The vehicle a user says a trip was taken in; driver or passenger applies only to
 * [VehicleMode.AUTOMOBILE].
 */
class VehiclePassengerMode @JvmOverloads constructor(
    val vehicleMode: VehicleMode,
    val driverPassengerMode: DriverPassengerMode = DriverPassengerMode.UNKNOWN,
)
