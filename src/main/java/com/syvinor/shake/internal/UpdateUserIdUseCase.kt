/*
 * Validates a new end-user id, stores it and then syncs the user. If the id is null, empty or
 * longer than 256 characters, or no registered user exists, it logs a warning and returns without
 * any change. Any Exception from the repository or the sync is caught and logged at debug level.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger

internal class UpdateUserIdUseCase(
    private val userRepository: UserRepository2,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase2<UpdateUserIdUseCase.Params, Unit>() {

    data class Params(val id: String?)

    override suspend fun execute(input: Params?) {
        try {
            val id = input?.id
            Logger.logDebug("Updating user id...")

            if (id.isNullOrEmpty()) {
                Logger.logWarning("Cannot update user. Id not provided")
                return
            }

            // A 256-character id passes and a 257-character id is rejected.
            if (id.length > 256) {
                Logger.logWarning("Cannot update user. Max id length is 256")
                return
            }

            val user = userRepository.getUser()
            if (user == null) {
                Logger.logWarning("Cannot update user. User not registered.")
                return
            }

            userRepository.updateEndUserId(id)
            // The sync runs only after the update returns, so no sync happens if updateEndUserId
            // throws.
            syncUserUseCase.execute()
        } catch (e: Exception) {
            Logger.logDebug("Failed to update user id. ${e.message}")
        }
    }
}
