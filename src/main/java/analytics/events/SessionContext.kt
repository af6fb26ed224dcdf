/*
 * Holds one session's ID, start time and a mutable elapsed-millisecond count.
 */
package analytics.events

import kotlinx.datetime.Instant

data class SessionContext(
    val sessionId: String,
    val sessionStartTime: Instant,
    var msSinceSessionStart: Long,
)
