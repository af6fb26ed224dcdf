package com.syvinor.shake.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Whether any ticket (other than the one whose chat is open) has unread messages. */
internal class HasUnreadTicketsUseCase(private val chatRepository: ChatRepository) :
    UseCase<HasUnreadTicketsUseCase.Params, Flow<Boolean>>() {

    data class Params(val openTicketId: String?)

    override fun execute(useCaseParams: Params?): Flow<Boolean> =
        chatRepository.observeTickets().map { tickets -> tickets.any { !it.read && it.id != useCaseParams?.openTicketId } }
}
