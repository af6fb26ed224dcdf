/*
 * Timestamped network sample with a nullable connection type and name; the private time is read
 * through getTimeOccurred.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetworkUsage(
    @Expose @SerializedName("network_type") val networkType: String?,
    @Expose @SerializedName("network_name") val networkName: String?,
    @Expose @SerializedName("time_occurred") private val time: String,
) : TimeOccurred {
    override fun getTimeOccurred() = time
}
