/*
 * Gson-serialized header for an outgoing packet: the organization, user and device ids, a message
 * timestamp and a type id. Every field is nullable, and the type id defaults to a fixed code.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class PacketMetaData(
    @field:SerializedName("orgId"               ) val orgId              : String?  = "",
    @field:SerializedName("userId"              ) val userId              : String?  = "",
    @field:SerializedName("message_timestamp"   ) val messageTimestamp    : Long?     = 0,
    @field:SerializedName("message_type_id"     ) val messageTypeId       : String?  = "MB-DE-HB-MSG0001",
    @field:SerializedName("deviceId"            ) val deviceId           : String?  = ""
)
