/*
 * Timestamped battery sample with a nullable status text and a float level; the private time is
 * read through getTimeOccurred.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BatteryUsage(
    @Expose @SerializedName("battery_status") val batteryStatus: String?,
    @Expose @SerializedName("battery_level") val batteryLevel: Float,
    @Expose @SerializedName("time_occurred") private val time: String,
) : TimeOccurred {
    override fun getTimeOccurred() = time
}
