/*
 * Opens the chat socket for the stored user, and does nothing when there is no user or its id is
 * null or empty.
 */
package com.syvinor.shake.internal

internal class ConnectChatUseCase(
    private val chatWebSocket: ChatSocketManager,
    private val userRepository: UserRepository2
) : UseCase<Unit, Unit>() {

    override fun execute(useCaseParams: Unit?) {

        val user = userRepository.getUser()
        val userId = user?.userId

        if (userId.isNullOrEmpty()) {
            return
        }

        chatWebSocket.connect(userId)
    }
}
