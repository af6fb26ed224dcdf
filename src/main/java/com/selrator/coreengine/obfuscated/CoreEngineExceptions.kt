/*
 * Gson-serialized record of an exception by name and message, with a count.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class CoreEngineExceptions(
    @field:SerializedName("name") val name: String? = "",
    @field:SerializedName("message") val message: String? = "",
    @field:SerializedName("count") val count: Int = 0
)
