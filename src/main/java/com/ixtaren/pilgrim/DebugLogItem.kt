package com.ixtaren.pilgrim

/**
 * One line of the SDK's debug log.
 */
data class DebugLogItem(val timestamp: Long, val level: LogLevel, val message: String) {
    /** The debug screen's filter group: "trigger", "moving", "stop" or "everything else". */
    val category: String
        get() = CATEGORIES.firstOrNull { message.contains(it, ignoreCase = true) } ?: "everything else"

    override fun toString() = "[$level] $message\n"

    private companion object {
        val CATEGORIES = listOf("trigger", "moving", "stop")
    }
}
