/*
 * Runs a TaskQueue with stub init tasks that return a fixed status. It checks that completed and
 * failed tasks both let the queue finish, with a failure listed by name but not counted as fatal.
 */
package com.solbetor.mobile.init.ui

import com.solbetor.mobile.common.entities.init.TaskQueue
import com.solbetor.mobile.common.entities.init.TaskStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.GbAnalyticsDelegate

@RunWith(RobolectricTestRunner::class)
class InitTaskQueueTest {
    private class StatusTask(name: String, private val status: TaskStatus) : InitTask(name, GbAnalyticsDelegate()) {
        override suspend fun start() = status
    }

    private fun runQueue(vararg tasks: InitTask): TaskQueue {
        var reported = false
        // 5000 is passed as the queue's first argument; the callback only flips reported, which
        // the loop below polls.
        val queue = TaskQueue(5000, { reported = true }, "test")
        tasks.forEach { queue.add(it.toQueueTask()) }
        queue.startTasks()
        val end = System.currentTimeMillis() + 5000
        // Idles the main looper every 10 ms for up to five seconds so work posted there can run;
        // assertTrue then fails if the callback never came.
        while (!reported && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(reported)
        return queue
    }

    @Test
    fun completedTasksCompleteTheQueue() {
        val queue = runQueue(StatusTask("a", TaskStatus.COMPLETED), StatusTask("b", TaskStatus.COMPLETED))
        assertTrue(queue.isComplete)
        assertTrue(queue.failedTaskNames.isEmpty())
    }

    @Test
    fun failedTaskIsReportedButNotFatal() {
        val queue = runQueue(StatusTask("ok", TaskStatus.COMPLETED), StatusTask("broken", TaskStatus.FAILED))
        assertTrue(queue.isComplete)
        assertEquals(listOf("broken"), queue.failedTaskNames)
        assertFalse(queue.hasFatalFailures())
    }
}
