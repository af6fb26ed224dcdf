/*
 * Describes one ad-request telemetry event for kotlinx.serialization, where SerialName maps every
 * property to a capitalized serialized key and the nested payload carries placement details.
 */
package com.caltano.platform.data.ads.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KxsAdRequestTelemetryEvent(
  @SerialName("TenantId") val tenantId: String,
  @SerialName("Timestamp") val timeStamp: String,
  @SerialName("EventName") val eventName: String,
  @SerialName("EventAction") val eventAction: String,
  @SerialName("SwiftlyUserId") val userId: String,
  @SerialName("SwiftlyAppInstallId") val installId: String,
  @SerialName("Payload") val payload: KxsAdRequestTelemetryPayload
)
