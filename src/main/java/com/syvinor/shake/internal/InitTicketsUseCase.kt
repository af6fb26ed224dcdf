/*
 * Launches a coroutine on the use case's scope that fetches tickets only if the repository already
 * has some. The parameter is ignored, and execute returns without waiting for the coroutine.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class InitTicketsUseCase(
    private val fetchTicketsUseCase: FetchTicketsUseCase,
    private val ticketRepository: ChatRepository
) : UseCase<Unit, Unit>() {

    override fun execute(useCaseParams: Unit?) {
        scope.launch {
            val alreadyInitTickets = ticketRepository.hasTickets()

            if (alreadyInitTickets) {
                fetchTicketsUseCase.execute();
            }
        }
    }
}
