/*
 * Lists the four states a queue can report: not started, running, completed and error.
 */
package com.solbetor.mobile.common.entities.init

internal enum class QueueStatus {
    NOT_STARTED, RUNNING, COMPLETED, ERROR
}
