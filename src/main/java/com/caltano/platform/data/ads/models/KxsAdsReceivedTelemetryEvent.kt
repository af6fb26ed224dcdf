/*
 * Describes one ads-received telemetry event: a set of envelope fields that wraps a nested payload
 * object, all serialized with kotlinx serialization.
 */
package com.caltano.platform.data.ads.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties serialize under their SerialName keys, so timeStamp appears as Timestamp.
 */
@Serializable
data class KxsAdsReceivedTelemetryEvent(
    @SerialName("TenantId") val tenantId: String,
    @SerialName("Timestamp") val timeStamp: String,
    @SerialName("EventName") val eventName: String,
    @SerialName("SwiftlyUserId") val userId: String,
    @SerialName("SwiftlyAppInstallId") val installId: String,
    @SerialName("Payload") val payload: KxsAdsReceivedTelemetryPayload,
)
