/*
 * Exposes the chat repository's ticket stream as a use case; the input is ignored and each call
 * returns observeTickets().
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

internal class GetTicketsUseCase(private val ticketRepository: ChatRepository) :
    UseCase<Unit, Flow<List<Ticket>>>() {

    override fun execute(data: Unit?): Flow<List<Ticket>> {
        return ticketRepository.observeTickets()
    }
}
