/*
 * Metadata block of a common event packet, written by kotlinx.serialization under the key names
 * given in each SerialName.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a default, so a missing key decodes to that default, while an
 * explicit null stays null.
 */
@Serializable
internal data class CommonEventPacketMetaData(
    @SerialName("orgId")
    val orgId: String? = "",
    @SerialName("userId")
    val userId: String? = "",
    @SerialName("message_timestamp")
    val messageTimestamp: Long? = 0L,
    @SerialName("message_type_id")
    val messageTypeId: String? = "MB-DE-CE-MSG0001",
    @SerialName("deviceId")
    val deviceId: String? = ""
)
