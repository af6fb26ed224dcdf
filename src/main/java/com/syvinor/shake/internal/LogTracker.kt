package com.syvinor.shake.internal

import com.syvinor.shake.LogLevel
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.utils.DateUtils

/** The stored LogEvents for the activity history. */
internal class LogTracker(private val store: ShakeLocalStore) {
    val logEvents: List<LogEvent> get() = store.getLogEvents()

    /** A line the app logs with Shake.log, kept with its level and time. */
    fun log(level: LogLevel, message: String) {
        store.insertLogEvent(LogEvent().apply {
            this.level = level.name
            this.message = message
            timestamp = DateUtils.formatNow()
        })
    }
}
