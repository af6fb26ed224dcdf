package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field has a default, so an instance can be built with no arguments; messageTimestamp
 * defaults to 0.
 */
data class PacketMetaData(
    @field:JsonKey("orgId"               ) val orgId              : String?  = "",
    @field:JsonKey("userId"              ) val userId              : String?  = "",
    @field:JsonKey("message_timestamp"   ) val messageTimestamp    : Long?     = 0,
    @field:JsonKey("message_type_id"     ) val messageTypeId       : String?  = "MB-DE-HB-MSG0001",
    @field:JsonKey("deviceId"            ) val deviceId           : String?  = ""
)
