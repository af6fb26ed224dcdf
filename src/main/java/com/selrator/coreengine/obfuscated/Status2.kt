package com.selrator.coreengine.obfuscated

import hj.c_2

/**
 * success defaults to true, so an instance built without it reads as successful. Both fields are
 * nullable.
 */
internal data class Status2(
    @c_2("success")
    val success: Boolean? = true,
    @c_2("message")
    val message: String? = ""
) {
    override fun toString(): String =
        "Status(success=$success, message=$message)"
}
