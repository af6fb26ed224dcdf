package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

/**
 * A Repository to query and save user commutes.
 */
interface UserRepository {

    /**
     * Saves user data
     * @param commute (String)
     */
    @Throws(UserException::class)
    suspend fun saveUserCommute(commute: String): String

    /**
     * Queries the list of users behavior.
     */
    @Throws(UserException::class)
    suspend fun queryUserBehavior(request: CommuteRequest): UserCommutes

    /**
     * An exception that can be thrown during the [UserRepository] operations.
     */
    class UserException : Exception {
        /**
         * Constructs a [UserRepository.UserException].
         * @param message the message initializer
         */
        internal constructor(message: String?) : super(message)

        /**
         * Constructs a [UserRepository.UserException].
         * @param ex The exception
         */
        internal constructor(ex: Exception) : super(ex.message)
    }
}
