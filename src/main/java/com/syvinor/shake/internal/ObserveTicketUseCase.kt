/*
 * Returns a flow for one ticket, looked up by the ticket id in the params. It returns null unless
 * the user repository holds a user with a non-empty id.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Ticket
import kotlinx.coroutines.flow.Flow

class ObserveTicketUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository2
) : UseCase2<ObserveTicketUseCase.Params, Flow<Ticket>?>() {
    override suspend fun execute(params: Params?): Flow<Ticket>? {
        // Tickets are only observed for an identified user
        if (userRepository.getUser()?.userId.isNullOrEmpty()) return null
        return ticketRepository.observeTicket(
            ticketId = params?.ticketId ?: ""
        )
    }

    data class Params(val ticketId: String)
}
