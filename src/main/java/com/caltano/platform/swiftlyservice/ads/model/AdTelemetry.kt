package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.Serializable

/** What an ad reports with its impressions: key/value dimensions. */
@Serializable
data class AdTelemetry(val dimensions: List<Dimension> = emptyList()) {
    @Serializable
    data class Dimension(val key: String, val value: String)
}
