/*
 * Carries one message's identifiers and its time, serializable via kotlinx.serialization and
 * nested inside Payload.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class PacketMetaData(
    val orgId: String,
    val userId: String,
    val messageTime: Long,
    val messageTypeId: String,
    val deviceId: String
)
