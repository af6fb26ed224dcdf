package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DateConverter

/**
 * An interface clients can implement to receive callbacks for events during driving and trips.
 */
interface TripEvent {
    /**
     * Called when a trip is detected.
     * @param tripInfo information related to the trip detected
     *
     * <pre>
     * {@code tripEventListener = object : TripEventListener() {
     *   override fun onTripStart(tripInfo: DrivingEngineTripInfo) {
     *         Log.d(tag, "Trip Started ")
     *        tripInfo.let {
     *            Log.d(tag, "TripId: ${it.tripId}")
     *            Log.d(tag, "Trip: $it")
     *        }
     *    }
     *  }
     * }
     * </pre>
     */
    fun onTripStart(tripInfo: DrivingEngineTripInfo) {}

    /**
     * Every callback has an empty default body, so implementers override only those they need, and
     * skipping one silently ignores that event.
     */
    fun onTripSaved(tripInfo: DrivingEngineTripInfo){}

    fun onTripStop(tripInfo: DrivingEngineTripInfo) {}
    fun onInterruptedTripFound(event: DrivingEngineTripInfo) {}
    /**
     * No mapping from DrivingEventType to these methods happens in this interface.
     */
    fun onPhoneLockDetected(event: DrivingEvent){}
    fun onPhoneUnlockDetected(event: DrivingEvent){}
    fun onCollisionDetected(event: DrivingEvent){}
    fun onPhoneMovementDetected(event: DrivingEvent){}
    fun onPhoneUseageDetected(event: DrivingEvent) {}

    fun onTripError(error: DrivingError) {}

    fun onLogUploadedSuccess(date: DateConverter) {}
    fun onLogUploadedFailed(date: DateConverter) {}

    fun onGPSAccuracyChanged(accuracy: Int) {}
    fun onTripRecordingStopped(tripInfo: DrivingEngineTripInfo){}

    fun onBrakingDetected(event: DrivingEvent) {}
    fun onAccelerationDetected(event: DrivingEvent) {}
    fun onSpeedingDetected(event: DrivingEvent) {}

    fun onIncomingCallDetected(event: DrivingEvent) {}
    fun onOutgoingCallDetected(event: DrivingEvent) {}

    /**
     * Unlike the other trip callbacks, this receives only the trip id string, not a
     * DrivingEngineTripInfo.
     */
    fun onTripUploaded(tripId: String, timeStamp: DateConverter) {}
}
