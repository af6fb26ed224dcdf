/*
 * Sends the stored current user to the backend when it is not yet synced. An existing user id
 * leads to an update; otherwise the user is registered, then chat is connected and tickets are
 * fetched. Any exception ends the run with only a debug log.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger

internal class SyncUserUseCase(
    private val userRepository: UserRepository2,
    private val connectChatUseCase: ConnectChatUseCase,
    private val fetchTicketsUseCase: FetchTicketsUseCase
) : UseCase2<SyncUserUseCase.Params, Unit>() {
    data class Params(val forceSync: Boolean = false)

    override suspend fun execute(params: Params?) {
        Logger.logDebug("Syncing user...")
        try {
            val loadedUser = userRepository.fetchCurrentUser()

            if (loadedUser == null) {
                Logger.logDebug("User not existing. Skipping sync.")
                return
            }

            // Forcing clears the flag both in storage and in the loaded object, so the synced
            // check below does not skip the run.
            if (params?.forceSync == true) {
                userRepository.updateSyncedFlag(false) // Updates database
                loadedUser.synced = false // Updates object in memory
            }

            if (loadedUser.synced) {
                Logger.logDebug("User already synced. Skipping sync.")
                return
            }

            if (userRepository.hasUserId()) {
                userRepository.updateUser()
                Logger.logDebug("User updated.")
            } else {
                userRepository.registerUser()
                Logger.logDebug("User registered.")
                // These two calls run, in this order, only after a fresh registration.
                connectChatUseCase()
                fetchTicketsUseCase()
            }

        } catch (ex: Exception) {
            Logger.logDebug("Failed to sync user. ${ex.message}")
        }
    }
}
