package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User
import kotlinx.coroutines.flow.Flow

/**
 * User state access. ShakeReportBuilder treats a null from getUser as "no user". The suspend
 * functions must be called from a coroutine. (Kotlin again: the decompiled Java form took
 * Continuations, and named members UserRepositoryImpl does not have.)
 */
interface UserRepository2 {
    fun observeUser(): Flow<User?>
    fun getUser(): User?
    suspend fun updateEndUserId(endUserId: String)
    suspend fun createUser(endUserId: String)
    suspend fun hasUserId(): Boolean
    suspend fun updateMetadata(metadata: Map<String, String>)
    suspend fun updateSyncedFlag(synced: Boolean)
    suspend fun registerUser()
    suspend fun unregisterUser()
    suspend fun fetchCurrentUser(): User?
    suspend fun updateUser()
}
