package com.syvinor.shake.internal.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** String maps (headers, user metadata) kept as JSON text in the database. */
internal object MapJsonConverter {
    fun toJson(gson: Gson, map: Map<String, String>?): String? = map?.let { gson.toJson(it) }

    fun toMap(gson: Gson, json: String?): Map<String, String>? =
        if (json.isNullOrEmpty()) null else gson.fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
}
