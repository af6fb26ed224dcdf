package com.selrator.coreengine.obfuscated

/** What a trip recording feeds its detector: the fixes and the motion and environment sensors' readings. */
interface TripDataListener {
    fun onLocationUpdate(point: LocationEx)
    fun onAccelerometerUpdate(event: AccelerometerEvent)
    fun onGyroscopeUpdate(event: GyroscopeEvent)
    fun onEnvironmentUpdate(event: EnvironmentEvent)
}
