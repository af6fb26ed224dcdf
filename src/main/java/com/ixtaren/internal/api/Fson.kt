/*
 * Wraps one shared Gson instance; callers pass a TypeToken, so generic types such as lists keep
 * their element type.
 */
package com.ixtaren.internal.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The SDK's JSON mapper.
 */
object Fson {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String, type: TypeToken<T>): T = gson.fromJson(json, type.type)

    @JvmStatic
    fun <T> toJson(value: T, type: TypeToken<T>): String = gson.toJson(value, type.type)
}
