/*
 * Gives the live message flow for a ticket only when the stored user has a non-empty id, and
 * returns null otherwise.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ChatMessage
import kotlinx.coroutines.flow.Flow

internal class ObserveChatMessagesUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository2,
) : UseCase2<ObserveChatMessagesUseCase.Params?, Flow<List<ChatMessage>>?>() {

    override suspend fun execute(params: Params?): Flow<List<ChatMessage>>? {
        // When params is null, an empty ticket id is still passed to observeMessages.
        val ticketId = params?.ticketId ?: ""
        val userId = userRepository.getUser()?.userId

        if (userId != null && userId.isNotEmpty()) {
            return ticketRepository.observeMessages(ticketId)
        }

        return null
    }

    data class Params(val ticketId: String)

}
