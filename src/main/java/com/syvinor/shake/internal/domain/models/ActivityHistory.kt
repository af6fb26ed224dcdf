/*
 * Gathers the activity history into seven mutable lists, and Gson writes each list under its own
 * key. Only touch events have an add method here; the other lists are public and mutable, so they
 * are filled directly.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The events of the last minutes that go with a report, one list per kind. */
class ActivityHistory : Serializable {
    @Expose @SerializedName("log") val logEvents: MutableList<LogEvent> = ArrayList()
    @Expose @SerializedName("console_log") val consoleLogEvents: MutableList<ConsoleLogEvent> = ArrayList()
    @Expose @SerializedName("notification") val notificationEvents: MutableList<NotificationEventResource> = ArrayList()
    @Expose @SerializedName("network_request") val networkRequests: MutableList<NetworkRequest> = ArrayList()
    @Expose @SerializedName("system_event") val systemEvents: MutableList<SystemEvent> = ArrayList()
    @Expose @SerializedName("touch") val touchEvents: MutableList<TouchEvent> = ArrayList()
    @Expose @SerializedName("view_controller_history") val activityEvents: MutableList<ActivityEvent> = ArrayList()

    /**
     * Appends in call order; nothing here sorts the list, even though events can be compared by
     * their timestamp.
     */
    fun addTouchEvent(event: TouchEvent) {
        touchEvents.add(event)
    }
}
