/*
 * Sample of the app's used memory, read by Gson; its time is private and can be read only through
 * getTimeOccurred.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppMemoryUsage(
    @Expose @SerializedName("used_app_memory") val usedAppMemory: Double,
    @Expose @SerializedName("time_occurred") private val time: String,
) : TimeOccurred {
    override fun getTimeOccurred() = time
}
