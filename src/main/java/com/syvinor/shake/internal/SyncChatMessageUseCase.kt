/*
 * Asks the chat repository to retry sending one message for the current user.
 */
package com.syvinor.shake.internal

internal class SyncChatMessageUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository2,
) : UseCase2<SyncChatMessageUseCase.Params, Unit>() {

    data class Params(val messageId: String)

    override suspend fun execute(params: Params?) {
        /**
         * Null params still lead to a retry call, using an empty message id.
         */
        val messageId = params?.messageId ?: ""
        /**
         * The call is skipped when there is no user or the user id is null or empty.
         */
        val user = userRepository.getUser() ?: return
        if (user.userId.isNullOrEmpty()) {
            return
        }
        ticketRepository.retryChatMessage(user.userId!!, messageId)
    }
}
