/*
 * Sends a read receipt for a ticket on behalf of the stored user.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class SendReadReceiptUseCase(
    private val ticketRepository: ChatRepository,
    private val userRepository: UserRepository2
) : UseCase2<SendReadReceiptUseCase.Params, Unit>() {

    data class Params(val ticketId: String)

    override suspend fun execute(params: Params?) {
        /**
         * Missing params do not stop the call; an empty ticket id is sent instead.
         */
        val ticketId = params?.ticketId ?: ""

        val user: User? = userRepository.getUser()
        val userId = user?.userId

        /**
         * With no stored user or an empty user id, nothing is sent.
         */
        if (userId.isNullOrEmpty()) {
            return
        }

        ticketRepository.sendReadReceipt(userId, ticketId)
    }
}
