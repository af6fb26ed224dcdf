/*
 * Timestamped orientation sample stored as nullable text; its time is read through the
 * TimeOccurred getter.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Orientation(
    @Expose @SerializedName("orientation") val orientation: String?,
    @Expose @SerializedName("time_occurred") private val time: String,
) : TimeOccurred {
    override fun getTimeOccurred() = time
}
