/*
 * Registers an end user by id as a suspending use case. It checks the id, then compares it with
 * the stored user and unregisters that user when the id differs. It then creates the new user and
 * syncs it. Rejected input and exceptions are only logged, so the caller never gets an error back.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.utils.Logger

internal class RegisterUserUseCase(
    private val userRepository: UserRepository2,
    private val unregisterUserUseCase: UnregisterUserUseCase,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase2<RegisterUserUseCase.Params, Unit>() {

    override suspend fun execute(params: Params?) {
        try {
            val userId = params?.id
            Logger.logDebug("Registering user...")

            // A null params object and an empty id both stop here, because params?.id yields null
            // when params is null.
            if (userId.isNullOrEmpty()) {
                Logger.logWarning("Cannot register user. Id not provided")
                return
            }

            // Length counts characters: a 256-character id passes and a 257-character id is
            // rejected.
            if (userId.length > 256) {
                Logger.logWarning("Cannot register user. Max id length is 256")
                return
            }

            val currentUser: User? = userRepository.getUser()
            if (currentUser != null) {
                // When the id matches there is nothing to do. When it differs, the stored user is
                // unregistered before the new one is created.
                if (currentUser.endUserId == userId) {
                    Logger.logDebug("User already registered. Skipping registration.")
                    return
                } else {
                    Logger.logDebug("User already registered.")
                    unregisterUserUseCase.execute()
                }
            }

            userRepository.createUser(userId)
            syncUserUseCase.execute()
        } catch (e: Exception) {
            Logger.logDebug("Failed to register user. ${e.message}")
        }
    }

    data class Params(val id: String?)
}
