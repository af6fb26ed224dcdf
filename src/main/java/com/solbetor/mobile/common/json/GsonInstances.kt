package com.solbetor.mobile.common.json

import com.google.gson.Gson

/** The app's Gson instances (written by the start part, blocked on it; the data part's fuller one replaces it). */
object GsonInstances {
    @JvmField
    val GENERIC: Gson = Gson()
}
