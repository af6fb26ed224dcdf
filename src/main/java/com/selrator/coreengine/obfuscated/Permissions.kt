package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

/**
 * Location and motion permission states.
 */
data class Permissions(
    @field:SerializedName("location") val location: String? = "UNKNOWN",
    @field:SerializedName("motion") val motion: String? = "UNKNOWN"
)
