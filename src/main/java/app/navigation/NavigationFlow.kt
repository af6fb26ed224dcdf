/*
 * Publishes opened events as a hot stream, and a collector that subscribes late still gets the
 * latest event first.
 */
package app.navigation

import app.events.ExternalEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** The events deep links opened, latest last. */
class NavigationFlow {
    private val opened = MutableSharedFlow<ExternalEvent>(replay = 1, extraBufferCapacity = 16)
    val events: SharedFlow<ExternalEvent> = opened.asSharedFlow()

    fun emit(event: ExternalEvent) {
        // The result is ignored: if slow collectors have filled all 16 buffer slots, the event is
        // dropped.
        opened.tryEmit(event)
    }
}
