/*
 * Log event with a message and a level; it prints "level message", and an unset part prints as
 * null.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LogEvent : ActivityHistoryEvent(EventType.LOG) {
    @Expose @SerializedName("message") var message: String? = null
    @Expose @SerializedName("level") var level: String? = null

    override fun describe() = "$level $message"
}
