/*
 * Holds a nullable success flag and message, mapped by Gson from JSON fields of matching names.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers omitting success get true.
 */
data class Status2(
    @SerializedName("success")
    val success: Boolean? = true,
    @SerializedName("message")
    val message: String? = ""
) {
    override fun toString(): String =
        "Status(success=$success, message=$message)"
}
