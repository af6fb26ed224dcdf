/*
 * Holds the single integer status decoded from an ads telemetry response.
 */
package com.caltano.platform.data.ads.models

import kotlinx.serialization.Serializable

@Serializable
data class KxsAdsTelemetryResponse(
    val status: Int
)
