package com.ixtaren.pilgrim

import android.content.Context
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

    private fun submit() {
        val events = synchronized(storage.pendingEvents()) { ArrayList(storage.pendingEvents()) }
        if (events.isNotEmpty() && requests.submitEvents(events)) {
            storage.pendingEvents().removeAll(events)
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
