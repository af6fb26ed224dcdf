/*
 * Keeps one locally stored user in step with the backend. Local edits to endUserId or metadata are
 * written back with synced = false. registerUser and updateUser send the stored fields with the
 * push token and platform info, then store the server's reply with synced = true. Every method
 * that edits an existing user reads it with !!, so a user must already be stored, for example by
 * createUser, or the call throws.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.RegisterUserResponse
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserResponse
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class UserRepositoryImpl(
    private val db: ShakeLocalStore,
    private val api: ApiService,
    private val mapper: UserMapper,
    private val firebaseTokenStorage: UserTokenStorage
) : UserRepository2 {

    /**
     * flowOn moves the upstream work, both store emissions and mapping, to Dispatchers.IO, while
     * collection stays in the collector's context.
     */
    override fun observeUser(): Flow<User?> =
        db.observeUser()
            .map { mapper.map(it) }
            .flowOn(Dispatchers.IO)

    override fun getUser(): User? {
        val dbUser = db.getUser() ?: return null
        return mapper.map(dbUser)
    }

    override suspend fun updateEndUserId(endUserId: String) {
        val dbUser = db.getUser()!!
        dbUser.endUserId = endUserId
        dbUser.synced = false
        db.insertUser(dbUser)
    }

    override suspend fun createUser(endUserId: String) {
        // A fresh record carries no userId, so hasUserId reports false until registerUser stores
        // the server id.
        val dbUser = DbUser().apply {
            val dbUser = this
            dbUser.endUserId = endUserId
            dbUser.synced = false
        }
        db.insertUser(dbUser)
    }

    /**
     * This is true only for a non-empty server id: a missing user, a null id and "" all give
     * false.
     */
    override suspend fun hasUserId(): Boolean = !db.getUser()?.userId.isNullOrEmpty()

    override suspend fun updateMetadata(metadata: Map<String, String>) {
        val dbUser = db.getUser()!!
        dbUser.metadata = metadata
        dbUser.synced = false
        db.insertUser(dbUser)
    }

    override suspend fun updateSyncedFlag(synced: Boolean) {
        val user = db.getUser()!!
        user.synced = synced
        db.insertUser(user)
    }

    override suspend fun registerUser() {
        val user = db.getUser()!!
        val firebaseToken: String? = firebaseTokenStorage.getToken()
        val request = RegisterUserRequest(
            user.endUserId,
            user.metadata,
            firebaseToken,
            ApiClientFactory.appVersion(),
            "Android",
            ApiClientFactory.deviceInfo().getPlatform(),
        )

        // The returned id becomes userId, which updateUser later sends as the path key.
        val response = api.registerUser(request)
        user.userId = response.id
        // Null reply fields become empty values, for example endUserId null becomes "" and
        // metadata null becomes an empty map, so the stored fields are not left null.
        user.endUserId = response.endUserId ?: ""
        user.metadata = response.metadata ?: HashMap()
        user.synced = true
        db.insertUser(user)
    }

    override suspend fun unregisterUser() {
        // The local row is removed first, so the user is gone locally even if the remote call
        // fails. The remote delete runs only for a non-blank token, and any exception from it is
        // swallowed.
        db.deleteUser()
        try {
            firebaseTokenStorage.getToken()?.takeIf { it.isNotBlank() }?.let { token ->
                api.deleteUser(token)
            }
        } catch (ignored: Exception) {
        }
    }

    override suspend fun fetchCurrentUser(): User? {
        val user = db.getUser()
        return user?.let(mapper::map)
    }

    override suspend fun updateUser() {
        val user = db.getUser()!!
        val firebaseToken: String? = firebaseTokenStorage.getToken()
        val request = UpdateUserRequest(
            user.endUserId,
            user.metadata,
            firebaseToken,
            ApiClientFactory.appVersion(),
            "Android",
            ApiClientFactory.deviceInfo().getPlatform()
        )

        val response = api.updateUser(user.userId, request)
        // body() is read again for each field, and each read uses a safe call.
        if (response.isSuccessful && response.body() != null) {
            user.userId = response.body()?.id
            user.endUserId = response.body()?.endUserId ?: ""
            user.metadata = response.body()?.metadata ?: HashMap()
            user.synced = true
            db.insertUser(user)
        } else if (response.code() == 403) {
            Logger.logInfo("Cannot update user, username already exists. Marking user as synced...")

            user.synced = true
            db.insertUser(user)
        }
    }
}
