package com.ixtaren.pilgrim

import android.content.Context
import com.ixtaren.api.types.events.EventLevel
import com.ixtaren.api.types.events.PilgrimEvent
import com.ixtaren.internal.pilgrim.PilgrimComponents
import com.ixtaren.internal.pilgrim.PilgrimStorage
import requests.Requests
import java.util.concurrent.Executors

/**
 * Sends the SDK's events to its service; those that could not be sent wait for the next report.
 */
internal class PilgrimEventManager(
    private val context: Context,
    private val components: PilgrimComponents,
    private val storage: PilgrimStorage,
    private val requests: Requests,
) {
    fun report(event: PilgrimEvent) {
        storage.pendingEvents().add(event)
        EXECUTOR.execute { submit() }
    }

    /**
     * Adds the daily report (how many events wait and how many debug log lines there are) and sends what
     * waits now; throws when the service does not take it, so the caller can try again later.
     */
    fun createReportAndSubmit(includeDebugLog: Boolean) {
        val waiting = storage.pendingEvents().size
        val logLines = if (includeDebugLog) PilgrimSdk.getDebugLogs().size else 0
        storage.pendingEvents().add(PilgrimEvent(System.currentTimeMillis(), EventLevel.INFO, "daily report: $waiting events waiting, $logLines log lines", emptyList()))
        if (!submit()) {
            throw java.io.IOException("The report was not accepted")
        }
    }

    private fun submit(): Boolean {
        return synchronized(EXECUTOR) {
            val events = synchronized(storage.pendingEvents()) { ArrayList(storage.pendingEvents()) }
            if (events.isEmpty()) return true
            if (!requests.submitEvents(events)) return false
            storage.pendingEvents().removeAll(events)
            true
        }
    }

    companion object {
        private val EXECUTOR = Executors.newSingleThreadExecutor()

        /** The exception and its causes, one "class: message" each. */
        @JvmStatic
        fun extractExceptions(ex: Throwable): List<String> =
            generateSequence(ex) { it.cause?.takeIf { cause -> cause !== it } }.take(10).map { "${it.javaClass.name}: ${it.message}" }.toList()
    }
}
