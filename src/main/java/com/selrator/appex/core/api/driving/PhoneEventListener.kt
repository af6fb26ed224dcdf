/*
 * Implements every PhoneEvent callback with an empty body, so a subclass can override only the
 * events it needs and silently ignore the rest.
 */
package com.selrator.appex.core.api.driving

open class PhoneEventListener : PhoneEvent {
    override fun onPhoneMovementEvent(event: DrivingEvent) {
    }

    override fun onPhoneUsageEvent(event: DrivingEvent) {
    }

    override fun onPhoneLockEvent(event: DrivingEvent) {
    }

    override fun onPhoneUnlockEvent(event: DrivingEvent) {
    }

    override fun onIncomingCallConnected(event: DrivingEvent) {
    }

    override fun onIncomingCallDisconnected(event: DrivingEvent) {
    }

    override fun onOutgoingCallDisconnected(event: DrivingEvent) {
    }

    override fun onOutgoingCallPlaced(event: DrivingEvent) {
    }
}
