/*
 * Gives clients a concrete, open base on which every TripEvent callback is an empty no-op, so a
 * subclass overrides only the callbacks it cares about. Override members stay open in Kotlin, so
 * any of them can be overridden again further down.
 */
package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DateConverter

/**
 * Open class that clients can override to receive any of the callbacks from the trip event
 * interface.
 */
open class TripEventListener: TripEvent {
    override fun onAccelerationDetected(event: DrivingEvent) {}

    override fun onBrakingDetected(event: DrivingEvent) {}

    override fun onCollisionDetected(event: DrivingEvent) {}

    override fun onGPSAccuracyChanged(accuracy: Int) {}

    override fun onIncomingCallDetected(event: DrivingEvent) {}

    /**
     * The parameter is trip info, not a DrivingEvent, even though it is named event.
     */
    override fun onInterruptedTripFound(event: DrivingEngineTripInfo) {}

    override fun onLogUploadedFailed(date: DateConverter) {}

    override fun onLogUploadedSuccess(date: DateConverter) {}

    override fun onOutgoingCallDetected(event: DrivingEvent) {}

    override fun onPhoneLockDetected(event: DrivingEvent) {}

    override fun onPhoneMovementDetected(event: DrivingEvent) {}

    override fun onPhoneUnlockDetected(event: DrivingEvent) {}

    /**
     * An override in a subclass must use this exact name; any other spelling declares a new method
     * that is never called as a callback.
     */
    override fun onPhoneUseageDetected(event: DrivingEvent) {}

    override fun onSpeedingDetected(event: DrivingEvent) {}

    /**
     * Errors are dropped silently unless a subclass overrides this.
     */
    override fun onTripError(error: DrivingError) {}

    override fun onTripRecordingStopped(tripInfo: DrivingEngineTripInfo) {}

    override fun onTripSaved(tripInfo: DrivingEngineTripInfo) {}

    override fun onTripStart(tripInfo: DrivingEngineTripInfo) {}

    override fun onTripStop(tripInfo: DrivingEngineTripInfo) {}

    /**
     * Receives only the trip identifier and a timestamp, not the full trip info.
     */
    override fun onTripUploaded(tripId: String, timeStamp: DateConverter) {}
}
