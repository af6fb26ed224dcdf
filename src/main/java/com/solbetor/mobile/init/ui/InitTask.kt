package com.solbetor.mobile.init.ui

import com.solbetor.mobile.common.entities.init.TaskStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.runBlocking
import unnamed.AnalyticsDelegate

/**
 * An init task written as a suspending start(); the queues run it as a common.entities.init.InitTask
 * (toQueueTask), COMPLETED completing it and any other status failing it.
 */
abstract class InitTask(val taskName: String, private val analyticsDelegate: AnalyticsDelegate) {
    internal abstract suspend fun start(): TaskStatus

    fun toQueueTask(): com.solbetor.mobile.common.entities.init.InitTask =
        object : com.solbetor.mobile.common.entities.init.InitTask(false, analyticsDelegate) {
            override fun getTaskName(): String = this@InitTask.taskName

            override fun start() {
                if (runBlocking { this@InitTask.start() } == TaskStatus.COMPLETED) complete() else fail()
            }
        }
}

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) resume(value)
}
