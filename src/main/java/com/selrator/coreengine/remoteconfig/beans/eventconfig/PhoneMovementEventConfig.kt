/*
 * Holds the serializable phone-movement thresholds, an angle in radians and a time window in
 * seconds, defaulting to 0.6 and 30.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class PhoneMovementEventConfig(
    val angleChangeRadians: Float = 0.6f,
    val timeWindowSeconds: Float = 30.0f,
)
