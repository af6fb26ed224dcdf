package com.selrator.appex.core.api.driving

/**
 * Callbacks for phone activity while driving, each given the DrivingEvent that describes it.
 * PhoneEventListener supplies empty defaults for all of them.
 */
interface PhoneEvent {

    /**
    Phone movement event
     */
    fun onPhoneMovementEvent(event: DrivingEvent)

    /**
    Phone usage event
     */
    fun onPhoneUsageEvent(event: DrivingEvent)

    /**
    Phone Lock event to detect phone locks
     */
    fun onPhoneLockEvent(event: DrivingEvent)

    /**
    Phone unlock event to detect phone unlocks
     */
    fun onPhoneUnlockEvent(event: DrivingEvent)

    /**
    Send a notification for an incoming call.
     */
    fun onIncomingCallConnected(event: DrivingEvent)

    /**
    Send a notification for an incoming call disconnection.
     */
    fun onIncomingCallDisconnected(event: DrivingEvent)

    /**
    Send a notification for an outgoing call disconnection.
     */
    fun onOutgoingCallDisconnected(event: DrivingEvent)

    /**
    Send a notification for an outgoing call.
     */
    fun onOutgoingCallPlaced(event: DrivingEvent)
}
