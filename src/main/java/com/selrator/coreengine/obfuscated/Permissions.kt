package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Location and motion permission states.
 */
data class Permissions(
    @field:JsonKey("location") val location: String? = "UNKNOWN",
    @field:JsonKey("motion") val motion: String? = "UNKNOWN"
)
