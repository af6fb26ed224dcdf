/*
 * Bundles packet metadata with an event summary into one kotlinx-serializable message body.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class Payload(
    val packetMetaData: PacketMetaData,
    val eventSummary: EventSummary
)
