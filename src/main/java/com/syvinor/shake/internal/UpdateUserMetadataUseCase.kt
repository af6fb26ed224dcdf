/*
 * Stores new user metadata and then syncs the user, after checking that metadata was given, that
 * it fits the size limit and that a current user exists. Each failed check logs a warning and
 * returns without changes, and exceptions are caught and logged at debug level instead of reaching
 * the caller.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.internal.utils.SizeUtils

internal class UpdateUserMetadataUseCase(
    private val userRepository: UserRepository2,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase2<UpdateUserMetadataUseCase.Params, Unit>() {
    data class Params(val metadata: Map<String, String>)

    override suspend fun execute(params: Params?) {
        try {
            val metadata = params?.metadata
            Logger.logDebug("Updating user metadata...")
            if (metadata == null) {
                Logger.logWarning("Cannot update user. Metadata not provided.")
                return
            }

            val metadataSize = SizeUtils.calculateSize(metadata)
            // The limit applies to SizeUtils.calculateSize: a size of exactly 51200 passes, 51201
            // is rejected.
            if (metadataSize > 51200L) {
                Logger.logWarning("Cannot update user. Max metadata size is 51200")
                return
            }

            val user = userRepository.fetchCurrentUser()
            if (user == null) {
                Logger.logWarning("Cannot update user. User not registered.")
                return
            }

            // Metadata is saved through the repository before the sync, so if the sync throws the
            // update stays and only the debug log notes the error.
            userRepository.updateMetadata(metadata)
            syncUserUseCase.execute()
        } catch (e: Exception) {
            Logger.logDebug("Failed to update user metadata. " + e.message)
        }
    }
}
