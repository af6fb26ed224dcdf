/*
 * Sample of the device's used memory; its time can be read only through the TimeOccurred getter.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MemoryUsage(
    @Expose @SerializedName("used_memory") val usedMemory: Double,
    @Expose @SerializedName("time_occurred") private val time: String,
) : TimeOccurred {
    override fun getTimeOccurred() = time
}
