/*
 * Models a task's state as singleton objects, plus FATAL, which is a class that can carry an
 * optional reason.
 */
package com.solbetor.mobile.common.entities.init

internal sealed class TaskStatus {
    object NOT_STARTED : TaskStatus()
    object RUNNING : TaskStatus()
    object COMPLETED : TaskStatus()
    object FAILED : TaskStatus()
    /**
     * FATAL is not a data class or object, so two instances compare equal only by identity, so
     * match it with "is".
     */
    class FATAL(val reason: String? = null) : TaskStatus()
    object TIMEOUT : TaskStatus()
}
