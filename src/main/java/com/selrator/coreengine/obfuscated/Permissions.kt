package com.selrator.coreengine.obfuscated

import json.JsonKey

/**
 * Location and motion permission states.
 */
data class Permissions(
    @field:JsonKey("location") val location: String? = "UNKNOWN",
    @field:JsonKey("motion") val motion: String? = "UNKNOWN"
)
