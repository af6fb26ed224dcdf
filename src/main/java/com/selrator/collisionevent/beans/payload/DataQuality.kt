/*
 * Serializable holder of five float readings, which kotlinx.serialization encodes under their
 * property names.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
data class DataQuality(
    val gpsMaxTimeGaps: Float,
    val accMaxTimeGaps: Float,
    val gpsMeanTimeGaps: Float,
    val accelMeanTimeGaps: Float,
    val postImpactDistance: Float
)
