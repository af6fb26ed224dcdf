package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field has a default, and count starts at 0.
 */
data class CoreEngineExceptions(
    @field:JsonKey("name") val name: String? = "",
    @field:JsonKey("message") val message: String? = "",
    @field:JsonKey("count") val count: Int = 0
)
