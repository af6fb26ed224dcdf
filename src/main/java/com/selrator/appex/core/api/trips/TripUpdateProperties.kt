/*
 * Carries a user's labels for one trip, a vehicle mode and a driver/passenger mode, and can only
 * be made through Builder. Builder's build() checks the combination and throws ArityTripFailure
 * with the reason when it is invalid. The setters return the builder, so they can be chained in
 * any order before build().
 */
package com.selrator.appex.core.api.trips

/**
 * User-labeled properties of a trip, created through [Builder].
 */
class TripUpdateProperties private constructor(
    val tripId: String,
    val userLabeledVehicleMode: VehicleMode,
    val userLabeledDriverPassenger: DriverPassengerMode
) {
    /**
     * Fills the driver/passenger label with UNKNOWN, which passes the Builder rules only when the
     * vehicle mode is not AUTOMOBILE.
     */
    private constructor(tripId: String, userLabeledVehicleMode: VehicleMode) : this(
        tripId,
        userLabeledVehicleMode,
        DriverPassengerMode.UNKNOWN
    )

    class Builder {
        // Empty until setTripId is called; build() rejects an empty id, including one set
        // explicitly to an empty string.
        private var tripId: String = ""
        private var userLabeledVehicleMode: VehicleMode = VehicleMode.UNKNOWN
        private var userLabeledDriverPassengerMode: DriverPassengerMode = DriverPassengerMode.UNKNOWN

        @Throws(ArityTripFailure::class)
        fun build(): TripUpdateProperties {
            val errorMessage = validate()
            if (errorMessage.isNotEmpty()) throw ArityTripFailure(errorMessage)
            return TripUpdateProperties(tripId, userLabeledVehicleMode, userLabeledDriverPassengerMode)
        }

        fun setTripId(value: String): Builder {
            tripId = value
            return this
        }

        fun setUserLabeledDriverPassengerMode(value: DriverPassengerMode): Builder {
            userLabeledDriverPassengerMode = value
            return this
        }

        fun setUserLabeledVehicleMode(value: VehicleMode): Builder {
            userLabeledVehicleMode = value
            return this
        }

        // Returns the first failing rule's message, or an empty string when all pass. For example,
        // a trip id with the default UNKNOWN vehicle mode passes, while AUTOMOBILE paired with
        // UNKNOWN or NOT_APPLICABLE fails.
        private fun validate(): String {
            if (tripId.isEmpty()) {
                return "You must set the trip id before calling build()"
            }

            if (userLabeledVehicleMode == VehicleMode.AUTOMOBILE) {
                when (userLabeledDriverPassengerMode) {
                    DriverPassengerMode.UNKNOWN -> return "DriverPassengerMode.UNKNOWN is invalid when the userLabeledVehicleMode is VehicleMode.AUTOMOBILE.  Please set the userLabeledDriverPassengerMode to DriverPassengerMode.DRIVER or DriverPassengerMode.PASSENGER"
                    DriverPassengerMode.NOT_APPLICABLE -> return "DriverPassengerMode.NOT_APPLICABLE is invalid when the userLabeledVehicleMode is VehicleMode.AUTOMOBILE. Please set the userLabeledDriverPassengerMode to DriverPassengerMode.DRIVER or DriverPassengerMode.PASSENGER"
                    else -> {
                        /* do nothing */
                    }
                }
            }
            return ""
        }
    }

    override fun toString(): String {
        return "{tripId: $tripId, userLabeledVehicleMode: $userLabeledVehicleMode, userLabeledDriverPassenger: $userLabeledDriverPassenger}"
    }
}
