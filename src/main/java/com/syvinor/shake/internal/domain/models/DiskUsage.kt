/*
 * Sample of used disk space; its time is serialized under time_occurred and read through
 * TimeOccurred.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DiskUsage(
    @Expose @SerializedName("used_disk_space") val usedDiskSpace: Double,
    @Expose @SerializedName("time_occurred") private val time: String,
) : TimeOccurred {
    override fun getTimeOccurred() = time
}
