/*
 * Implements the user repository by reading the stored session for the org and user ids, building
 * an endpoint call, running it through the networking layer and mapping the response variant to a
 * result or an error. Any Exception thrown inside either method, including the method's own
 * UserExceptions, reaches an outer catch and is rethrown as a new UserException that keeps only
 * the message, not the cause. The Koin module at the end registers one shared instance, using each
 * dependency passed in and otherwise resolving it from the container.
 */
package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.user.networking.convert.ConversionException
import com.selrator.appex.intel.user.networking.convert.UserConverter
import com.selrator.appex.intel.user.networking.endpoint.UserEndpoint
import com.selrator.appex.logging.ArityLogging
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The logger may be null, and it is used only when converting a query response fails.
 */
internal class UserRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val userEndpoint: UserEndpoint,
    private val converter: UserConverter,
    private val logger: ArityLogging?,
) : UserRepository {

    /**
     * Passed to the error-message builders so that their messages name the user area.
     */
    private val userTag = "user"

    @Throws(UserRepository.UserException::class)
    override suspend fun queryUserBehavior(request: CommuteRequest): UserCommutes {
        try {
            // Without a stored session, the method fails before any network call is made.
            val session = sessionStore.fetchSession() ?: throw UserRepository.UserException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            val orgId = session.orgId
            val userId = session.userId

            // The request is converted before the call is built. A ConversionException thrown here
            // is outside the inner catch, so it is not logged and reaches only the outer catch.
            val call = userEndpoint.queryUserBehavior(
                orgId,
                userId,
                converter.convert(request)
            )

            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    try {
                        // A success with null data is treated as an empty body. Any conversion
                        // failure on a non-null body is logged, then rethrown.
                        return response.data?.let {
                            converter.convert(it)
                        } ?: throw UserRepository.UserException(
                            httpErrorEmptyBody(userTag)
                        )
                    } catch (exception: ConversionException) {
                        logger?.logException(
                            tag = "Query User Behavior failed",
                            exception = exception
                        )
                        // This UserException is caught again by the outer catch and wrapped once
                        // more. Its message is kept.
                        throw UserRepository.UserException(exception.message)
                    }
                }
                is ArityResponse.ErrorNoBody -> {
                    throw UserRepository.UserException(
                        httpErrorEmptyBody(userTag)
                    )
                }
                is ArityResponse.ErrorNotOk -> {
                    throw UserRepository.UserException(
                        httpErrorBadRequest(
                            response.code,
                            response.message,
                            userTag
                        )
                    )
                }
            }
        } catch (exception: Exception) {
            throw UserRepository.UserException(exception)
        }
    }

    /**
     * Unlike the query, failures here start as plain Exceptions, and the outer catch turns them
     * into UserException.
     */
    override suspend fun saveUserCommute(commute: String): String {
        try {
            val session = sessionStore.fetchSession() ?: throw UserRepository.UserException(
                "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
            )

            val request = UserBehaviorSaveRequestSchema(commuteId = commute)

            val call = userEndpoint.saveCommute(
                session.orgId,
                session.userId,
                request
            )

            // Every non-success variant, including a response with no body, is reported through
            // the bad-request message, built from the response's code and message.
            when (val response = networking.call(call)) {
                is ArityResponse.Success -> {
                    // The commute id sits two levels deep. A null outer body or a null inner data
                    // or id each throws a distinct message.
                    val data = response.data ?: throw Exception("Response is null")
                    data.data?.commuteId?.let {
                        return it
                    } ?: throw Exception("Response Data Missing")
                }
                else ->
                    throw Exception(
                        httpErrorBadRequest(
                            response.code,
                            response.message,
                            userTag
                        )
                    )
            }
        } catch (exception: Exception) {
            throw UserRepository.UserException(exception)
        }
    }
}

/**
 * Provide the default [UserRepository] from your Koin module.
 *
 * @param networking A custom networking provider
 * @param store A custom session store
 * @param endpoint A custom user endpoint
 * @param converter A custom user converter
 * @param logging A custom logger
 */
internal fun fetchUserRepoModule(
    networking: Networking? = null,
    store: SessionStore? = null,
    endpoint: UserEndpoint? = null,
    converter: UserConverter? = null,
    logging: ArityLogging? = null,
) = module {
    // The default networking is the instance registered under the "NetworkingWithAuth" qualifier.
    // getOrNull leaves the logger null when none is registered.
    single {
        UserRepositoryImpl(
            networking = networking ?: get(named("NetworkingWithAuth")),
            sessionStore = store ?: get(),
            userEndpoint = endpoint ?: get(),
            converter = converter ?: get(),
            logger = logging ?: getOrNull()
        )
    } bind UserRepository::class
}
