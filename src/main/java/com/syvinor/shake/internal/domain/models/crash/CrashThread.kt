package com.syvinor.shake.internal.domain.models.crash

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One thread of a crashed app: its name, whether it crashed, and its stack. */
class CrashThread(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("crashed") var crashed: Boolean = false,
    @Expose @SerializedName("frames") var frames: List<String> = emptyList(),
) : Serializable
