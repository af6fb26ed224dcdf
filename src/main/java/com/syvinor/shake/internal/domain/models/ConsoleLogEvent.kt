/*
 * Console-log event that holds one message; it prints that message, or empty text when none is
 * set.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsoleLogEvent : ActivityHistoryEvent(EventType.CONSOLE_LOG) {
    @Expose @SerializedName("message") var message: String? = null

    override fun describe() = message.orEmpty()
}
