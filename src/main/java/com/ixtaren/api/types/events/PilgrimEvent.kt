package com.ixtaren.api.types.events

/**
 * Something the SDK reports about itself to its service: when, how serious, what, and the exceptions behind it.
 */
data class PilgrimEvent(
    val timestamp: Long,
    val level: EventLevel,
    val message: String?,
    val exceptions: List<String>,
)
