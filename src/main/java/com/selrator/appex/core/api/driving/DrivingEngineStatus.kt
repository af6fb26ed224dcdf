package com.selrator.appex.core.api.driving

/**
 * The ids skip 2, so they are not contiguous and cannot serve as ordinals.
 */
@Suppress("UNUSED")
enum class DrivingEngineStatus(internal val drivingEngineStatusId: Int) {
    /**
     * <br></br>Indicates an unknown state for [com.selrator.appex.core.api.driving.ArityDriving].
     *
     * <br></br>
     *
     *
     * <br></br>Enum value: -1
     */
    UNKNOWN(-1),

    /**
     * <br></br>Indicates an idle state for [com.selrator.appex.core.api.driving.ArityDriving].
     *
     * <br></br>
     *
     * <br></br>Enum value: 0
     */
    IDLE(0),

    /**
     * <br></br>Indicates a busy state for [com.selrator.appex.core.api.driving.ArityDriving].
     *
     * This is set when the sdk is in a trip.
     *
     * <br></br>
     *
     * <br></br>Enum value: 1
     */
    DRIVING(1),

    /**
     * <br></br>Indicates a shut down state for [com.selrator.appex.core.api.driving.ArityDriving].
     *
     * <br></br>
     *
     * <br></br>Enum value: 3
     */
    SHUTDOWN(3);

    companion object {
        /**
         * Null, 2, -1 and every unlisted value map to UNKNOWN; only 0, 1 and 3 map to named
         * states.
         */
        fun fromInt(integer: Int?): DrivingEngineStatus {
            return when (integer) {
                0 -> IDLE
                1 -> DRIVING
                3 -> SHUTDOWN
                else -> UNKNOWN
            }
        }
    }
}
