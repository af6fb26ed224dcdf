package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * When a trip is ended: how long without location (seconds) and how long without movement, and the
 * battery levels (fractions) under which recording stops, charging or not.
 */
@Serializable
data class AutomotiveTripStopConfig(
    val locationDurationSeconds: Int = 360,
    val locationInactivityTimeout: Int = 360,
    val minBatteryLevelWhileCharging: Double = 0.05,
    val minBatteryLevelWhileUnPlugged: Double = 0.25,
)
