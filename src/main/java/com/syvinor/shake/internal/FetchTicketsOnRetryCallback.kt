/*
 * Counts socket emitter events and fetches tickets on each one after the first since the last
 * reset.
 */
package com.syvinor.shake.internal

import io.socket.emitter.Emitter

internal class FetchTicketsOnRetryCallback(private val fetchTicketsUseCase: FetchTicketsUseCase) :
    io.socket.emitter.Emitter.Listener {

    private var clickCount: Int = 0

    /**
     * Makes the next event be ignored again.
     */
    fun resetClickCount() {
        clickCount = 0
    }

    override fun call(vararg args: Any?) {
        clickCount++

        // Fetch tickets on every call after the first one
        if (clickCount > 1) {
            fetchTicketsUseCase.execute()
        }
    }
}
