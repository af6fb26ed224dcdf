/*
 * Disconnects the chat socket only when a stored user has a non-empty user id; otherwise it does
 * nothing.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

internal class DisconnectChatUseCase(
    private val chatWebSocket: ChatSocketManager,
    private val userRepository: UserRepository2
) : UseCase2<Unit, Unit>() {

    override suspend fun execute(input: Unit?) {
        val user: User? = userRepository.getUser()

        // A null user or a null id makes this false.
        if (user?.userId?.isNotEmpty() == true) {
            chatWebSocket.disconnect()
        }
    }
}
