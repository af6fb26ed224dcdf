/*
 * Carries the ad-specific details nested under the event's Payload key.
 */
package com.caltano.platform.data.ads.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key casing is mixed: the first two keys are PascalCase and the rest camelCase. category is
 * written as categoryId, and only brandLandingPageId may be null.
 */
@Serializable
data class KxsAdsImpressionTelemetryPayload(

    @SerialName("AdImpressionId")
    val adImpressionId: String,

    @SerialName("AdId")
    val adId: String,

    @SerialName("brandLandingPageId")
    val brandLandingPageId: String?,

    @SerialName("environment")
    val environment: String,

    @SerialName("placementId")
    val placementId: String,

    @SerialName("categoryId")
    val category: String
)
