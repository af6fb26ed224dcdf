/*
 * Tears down the current user's session in order: it checks that the user exists, disconnects
 * chat, unregisters the user, then clears tickets, chat data, the fetch timestamp and chat
 * notifications.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger

internal class UnregisterUserUseCase(
    private val userRepository: UserRepository2,
    private val ticketRepository: ChatRepository,
    private val fetchTimestampStorage: RegistrationStore<Long>,
    private val disconnectChatUseCase: DisconnectChatUseCase,
    private val clearChatNotificationsUseCase: ChatNotificationCanceler
) : UseCase2<Unit, Unit>() {

    override suspend fun execute(input: Unit?) {
        // Any exception stops the remaining steps and is only logged, so a failure partway leaves
        // later cleanup undone and the caller sees no error.
        try {
            Logger.logInfo("Unregistering user...")

            val user = userRepository.fetchCurrentUser() // step 1 - cleanup user

            // With no user, nothing is disconnected or cleared.
            if (user == null) {
                Logger.logInfo("User not existing. Skipping unregister.")
                return
            }

            disconnectChatUseCase.execute() // step 2 - disconnect chat

            userRepository.unregisterUser() // step 3 - unregister user

            // step 4 - cleanup ticket chat
            ticketRepository.clearTickets()
            ticketRepository.clearChatData()

            fetchTimestampStorage.clear()
            clearChatNotificationsUseCase.invoke()

            Logger.logInfo("User unregistered.")
        } catch (ex: Exception) {
            Logger.logError("Failed to unregister user.", ex)
        }
    }
}
