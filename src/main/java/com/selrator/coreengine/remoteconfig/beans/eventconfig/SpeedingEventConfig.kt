/*
 * Holds the speed limit for speeding events, which defaults to 80 mph when the serialized input
 * omits it.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class SpeedingEventConfig(
    val speedThresholdMph: Float = 80F
)
