/*
 * Top-level common event payload that pairs packet metadata with an event summary.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the keys packetMetaData and eventSummary; both fields have no defaults, so both
 * must be present when decoding.
 */
@Serializable
internal data class CommonEventPayload(
    @SerialName("packetMetaData")
    val commonEventPacketMetaData: CommonEventPacketMetaData,
    @SerialName("eventSummary")
    val commonEventSummary: CommonEventSummary
)
