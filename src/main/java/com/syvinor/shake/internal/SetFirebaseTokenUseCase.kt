/*
 * Stores a new push token and triggers a user sync, but skips both when the token has not changed.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.launch

internal class SetFirebaseTokenUseCase(
    private val firebaseTokenStorage: UserTokenStorage,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase<SetFirebaseTokenUseCase.Params, Unit>() {

    data class Params(val token: String?)

    override fun execute(params: Params?) {
        Logger.logDebug("Setting Firebase token.")
        /**
         * execute returns at once; the comparison, save and sync run later in the use case's
         * coroutine scope.
         */
        scope.launch {
            // A null token equals a null stored token, so clearing an already-empty token does
            // nothing.
            if (params?.token == firebaseTokenStorage.getToken()) {
                Logger.logDebug("Firebase token already exists. Skip update.")
                return@launch
            }
            firebaseTokenStorage.saveToken(params?.token)

            // Runs only after the new token is saved, so the sync reads the updated value.
            syncUserUseCase.execute(SyncUserUseCase.Params(true))
        }
    }
}
