/*
 * Payload of ad counts and identifiers nested inside an ads-received telemetry event.
 */
package com.caltano.platform.data.ads.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The last two properties have no SerialName, so they serialize under their Kotlin names.
 */
@Serializable
data class KxsAdsReceivedTelemetryPayload(
    @SerialName("AdsCount") val adsCount: Int,
    @SerialName("AdImpressionId") val adImpressionIds: List<String>,
    @SerialName("AdId") val adIds: List<String>,
    val brandLandingPageId: String?,
    val placementId: String,
)
