/*
 * Socket.IO emitter listener that starts a ticket fetch on every event it receives and ignores the
 * event's arguments.
 */
package com.syvinor.shake.internal

internal class FetchTicketsListener(private val fetchTicketsUseCase: FetchTicketsUseCase) :
    io.socket.emitter.Emitter.Listener {
    override fun call(vararg args: Any?) {
        fetchTicketsUseCase.execute()
    }
}
