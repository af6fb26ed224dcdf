package com.syvinor.shake.internal.utils

import com.google.gson.Gson

/** How many bytes a value takes once sent (its JSON, UTF-8); 0 when it can't be written. */
internal object SizeUtils {
    private val gson = Gson()

    @JvmStatic
    fun calculateSize(value: Any?): Int = try {
        gson.toJson(value).toByteArray(Charsets.UTF_8).size
    } catch (e: Exception) {
        0
    }
}
