package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.registration.ArityConfig

/**
 * Register and unregister calls pair up: each unregister takes the same event that was given to
 * its register.
 */
interface ArityDriving {
    /**
     * Shuts the driving engine down.
     */
    fun shutdown()

    /**
     *
     * Start a driving session with the initial settings.
     *
     * @param arityConfig the initial settings
     */
    fun start(arityConfig: ArityConfig)

    /**
     * Updates the advertising id used by the driving engine.
     *
     * @param adId the advertising id
     */
    fun updateAdId(adId: String): Boolean

    /**
     *
     * Indicate that you are no longer listening
     * to the callbacks associated to the Driving Engine.
     *
     */
    fun stopListening()

    /**
     *
     * End the trip if the sdk is in a trip.
     *
     */
    fun stopTrip()

    /**
     * Indicate that driving engine should collect and
     * compute additional events during driving events.
     */
    fun registerDrivingEvents(event: TripEvent)

    /**
     * This will inform the driving engine to stop collecting and computing the
     * driving event for events passed in the function.
     *
     * This [event] provided must match the one passed into [registerDrivingEvents]
     */
    fun unregisterDrivingEvents(event: TripEvent)

    /**
     * Registers an event to be reported in the trip summary.
     */
    fun registerSummaryEvents(event: PostTripEvent)

    /**
     * Stops listening for a summary event registered with [registerSummaryEvents].
     */
    fun unregisterSummaryEvents(event: PostTripEvent)

    /**
     * This will set the listener methods on the current ArityDriving class.
     *
     * @param listener notified about driving engine state changes.
     */
    fun listen(listener: Listener)

    /**
     * This will get the current status of the driving engine.
     *
     *
     * @return [DrivingEngineStatus] of the driving engine at the time of function call.
     */
    fun fetchDrivingEngineStatus(): DrivingEngineStatus
    /**
     * By default the replay runs without acceleration at a speed multiplier of 0.3; pass both
     * arguments to override.
     */
    fun startMockTrip(tripId: String, replayWithAcceleration: Boolean = false, speedMultiplier: Double = 0.3)
    fun refreshUserCredentials()
    fun onTripRecordingStopped()
    fun requestLogs()

    /**
     *  Use this to determine if the engine is in a trip.
     *
     * @return true is an active trip is in progress; false otherwise.
     */
    fun isInTrip(): Boolean
    /**
     * This is reported separately from isInTrip, which covers only an active trip.
     */
    fun isDrivingEngineRunning(): Boolean

    /**
     * Set through listen(); each callback reports one engine state change.
     */
    interface Listener {
        public fun onDrivingEngineTripStop()

        /**
         * Every missing permission arrives in one list, so several may need handling at once.
         */
        public fun onDrivingEngineMissingPermissions(missingUserPermissions: List<String>)

        /**
         * The failure reason is free text, not a status code.
         */
        public fun onDrivingEngineStartFailed(reason: String)

        public fun onDrivingEngineStartSuccessful()

        public fun onDrivingEngineShutdown()
    }
}
