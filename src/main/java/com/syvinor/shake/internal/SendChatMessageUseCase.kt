/*
 * Sends a trimmed chat message to a ticket as the current user, or does nothing when no user id is
 * known.
 */
package com.syvinor.shake.internal

internal class SendChatMessageUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository2
) : UseCase2<SendChatMessageUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        // Null params become empty strings, so the send still goes ahead with an empty ticket id
        // and message.
        val ticketId = params?.ticketId ?: ""
        val message = params?.message ?: ""

        val user = userRepository.getUser()
        val userId = user?.userId

        if (userId.isNullOrEmpty()) {
            return
        }

        ticketRepository.sendChatMessage(userId, ticketId, message.trim())
    }

    data class Params(val ticketId: String, val message: String)
}
