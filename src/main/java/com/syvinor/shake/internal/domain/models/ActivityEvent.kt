/*
 * Activity history event that names a screen and a method; it serializes them as view_controller
 * and method and prints them as "activity method".
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ActivityEvent : ActivityHistoryEvent(EventType.VIEW_CONTROLLER_HISTORY) {
    @Expose @SerializedName("view_controller") var activity: String? = null
    @Expose @SerializedName("method") var method: String? = null

    override fun describe() = "$activity $method"
}
