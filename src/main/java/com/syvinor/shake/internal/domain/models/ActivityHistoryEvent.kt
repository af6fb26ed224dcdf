package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One line of the activity history; events sort by their timestamp text (ISO, UTC).
 */
abstract class ActivityHistoryEvent(@Transient val activityHistoryEventType: EventType) : java.io.Serializable,
    Comparable<ActivityHistoryEvent> {

    enum class EventType { LOG, CONSOLE_LOG, NOTIFICATION, NETWORK_REQUEST, SYSTEM, TOUCH, VIEW_CONTROLLER_HISTORY }

    @Expose
    @SerializedName("timestamp")
    var timestamp: String? = null

    override fun compareTo(other: ActivityHistoryEvent): Int =
        (timestamp ?: "").compareTo(other.timestamp ?: "")

    /** The event as one line of the activity history log. */
    fun format(): String = "$timestamp ${activityHistoryEventType.name} ${describe()}"

    protected abstract fun describe(): String
}
