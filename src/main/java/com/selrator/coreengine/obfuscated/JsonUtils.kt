package com.selrator.coreengine.obfuscated

import com.google.gson.Gson

/** JSON for the values the engine keeps in its settings. */
object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
}
