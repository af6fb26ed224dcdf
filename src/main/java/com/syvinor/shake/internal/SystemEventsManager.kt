/*
 * Records each foreground and background change as a timestamped SystemEvent and reads them back
 * from the store.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.utils.DateUtils

/** The stored SystemEvents for the activity history. */
internal class SystemEventsManager(private val store: ShakeLocalStore) : BackgroundListener {
    /**
     * Read from the store on every access, not cached.
     */
    val systemEvents: List<SystemEvent> get() = store.getSystemEvents()

    override fun onAppForeground() = record("foreground")

    override fun onAppBackground() = record("background")

    private fun record(state: String) {
        val event = SystemEvent().apply { this.state = state; timestamp = DateUtils.formatNow() }
        // Each event is written on a new thread, with its timestamp taken beforehand.
        Thread { store.insertSystemEvent(event) }.start()
    }
}
