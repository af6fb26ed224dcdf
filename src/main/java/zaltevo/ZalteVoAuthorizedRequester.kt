/*
 * Runs caller-supplied operations with authentication data read from a session state machine. Each
 * wrapper waits up to ten seconds for a settled session state, chooses a bearer token (refreshing
 * expired data first), and calls the block with a user id, a config name that falls back to the
 * service base URL, the token and an anonymous flag, turning thrown exceptions into failures.
 * wrapOperation still runs the block without a token when no session is usable, while
 * wrapAuthorizedOperation returns Unauthorized instead. The authorized-only variant passes its
 * result through collect with the error handler and, on Unauthorized, refreshes once and retries
 * under a mutex, using a shared key set to stop repeated refresh loops.
 */
package zaltevo

import app.config.ConfigProvider
import app.shopper.account.ZalteVoAuthenticationData
import app.util2.Logging
import auth.AuthState
import auth.AuthStateAnonymous
import auth.AuthStateAuthenticated
import auth.AuthStateAuthenticating
import auth.AuthStateMachine
import auth.AuthStateUnauthenticated
import com.caltano.platform.domain.auth.UnauthenticatedReason
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import flow.collect
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import outcome.Outcome
import outcome.flatMapError

class ZalteVoAuthorizedRequester(
    private val sessionInteractor: AuthStateMachine<Any, ZalteVoAuthenticationData, Failure>,
    private val appConfigurationProvider: ConfigProvider,
    private val errorHandler: FlowCollector,
) : OperationWrapper {
    /**
     * Serialises the refresh-and-retry step so concurrent Unauthorized results refresh one at a
     * time; it also guards every read and write of refreshingKeys.
     */
    private val mutex = Mutex()
    private val refreshingKeys = mutableSetOf<String>()

    /**
     * The local-time round trip uses the same zone both ways. Data counts as expired only when now
     * is strictly after expirationMs, so equal values still pass.
     */
    private fun isTokenExpired(auth: ZalteVoAuthenticationData) = Clock.System.now()
        .toLocalDateTime(
            TimeZone.currentSystemDefault(),
        ).toInstant(TimeZone.currentSystemDefault())
        .toEpochMilliseconds() > auth.expirationMs

    /**
     * Refreshes only expired data. If the refresh yields a state without data, such as
     * Unauthenticated, the old expired data is still returned and used.
     */
    private suspend fun refreshAuthDataIfNeeded(auth: ZalteVoAuthenticationData): ZalteVoAuthenticationData = if (isTokenExpired(auth)) {
        when (val refreshedState = sessionInteractor.refresh()) {
            is AuthStateAuthenticated -> refreshedState.authenticationData
            is AuthStateAnonymous -> refreshedState.authenticationData
            else -> auth
        }
    } else {
        auth
    }

    /**
     * Skips Authenticating states and takes the first other state. When refreshOnUnauthenticated
     * is set, an Unauthenticated state is replaced by whatever refresh() returns, which can be any
     * state, Authenticating included.
     */
    private suspend fun waitForAuthenticationStatus(refreshOnUnauthenticated: Boolean = true): AuthState<ZalteVoAuthenticationData> =
        try {
            // Timeout is 10000 ms; when it expires the caller sees Unauthenticated with a null
            // user id and NO_AUTH_DATA.
            withTimeout(10000) {
                sessionInteractor.getStateFlow().filterNot {
                    it is AuthStateAuthenticating
                }.map {
                    if (it is AuthStateUnauthenticated && refreshOnUnauthenticated) {
                        sessionInteractor.refresh()
                    } else {
                        it
                    }
                }.first()
            }
        } catch (e: TimeoutCancellationException) {
            AuthStateUnauthenticated(null, UnauthenticatedReason.NO_AUTH_DATA)
        }

    /**
     * Any Exception thrown by the block or by a refresh inside it becomes Failure.Unexpected
     * rather than propagating.
     */
    private suspend fun <T> wrapInOutcome(block: suspend () -> T): Outcome<T, Failure> = try {
        Outcome.Success(block())
    } catch (e: Exception) {
        Outcome.Failure(Failure.Unexpected(e))
    }

    /**
     * Block arguments are user id, config name, bearer token or null, and an anonymous flag. An
     * explicit userId always wins over the one in the auth data.
     */
    override suspend fun <T> wrapOperation(
        userId: String?,
        configName: String?,
        block: suspend (String?, String, String?, Boolean) -> T,
    ): Outcome<T, Failure> {
        val useConfigName = configName ?: appConfigurationProvider.serviceEnvironmentConfig.baseUrl
        return when (val state = waitForAuthenticationStatus()) {
            is AuthStateAuthenticated -> wrapInOutcome {
                val authData = refreshAuthDataIfNeeded(state.authenticationData)
                block(userId ?: authData.userId, useConfigName, authData.bearerToken, false)
            }
            is AuthStateAnonymous -> wrapInOutcome {
                val authData = refreshAuthDataIfNeeded(state.authenticationData)
                block(userId ?: authData.userId, useConfigName, authData.bearerToken, true)
            }
            is AuthStateUnauthenticated -> wrapInOutcome { block(userId ?: state.userId, useConfigName, null, false) }
            is AuthStateAuthenticating -> {
                // Use cached tokens during authentication
                val existingAuth = state.authenticationData
                // Cached data is used only if present and unexpired; otherwise the block runs with
                // the caller's userId, no token and the anonymous flag set.
                if (existingAuth != null && !isTokenExpired(existingAuth)) {
                    wrapInOutcome {
                        block(userId ?: existingAuth.userId, useConfigName, existingAuth.bearerToken, false)
                    }
                } else {
                    // Proceed with anonymous flow (unauthenticated) if no usable auth data
                    wrapInOutcome { block(userId, useConfigName, null, true) }
                }
            }
        }
    }

    override suspend fun <T> wrapAuthorizedOnlyOperationWithTokenRefreshIfNeeded(
        userId: String?,
        configName: String?,
        key: String,
        block: suspend (String?, String, String?, Boolean) -> T,
    ): Outcome<T, Failure> {
        // Resolving the name here means wrapAuthorizedOperation always receives a non-null
        // configName.
        val useConfigName = configName ?: appConfigurationProvider.serviceEnvironmentConfig.baseUrl
        return wrapAuthorizedOperation(userId, useConfigName, key, block)
            .collect(errorHandler).flatMapError { failure ->
            if (failure !is Failure.Unauthorized) {
                // Failures other than Unauthorized pass through unchanged, without a refresh.
                return@flatMapError Outcome.Failure(failure)
            }

            Logging.logger.v { "Authorized Only Request token refresh and retry" }
            // The lock is held across both the refresh and the retry, so other callers hitting
            // Unauthorized wait until this retry finishes.
            mutex.withLock {
                // A key is kept only after a refresh whose retry did not succeed. The next Unauthorized result for
                // that key clears it and fails without refreshing again, so one key cannot trigger
                // an endless refresh and retry loop.
                if (refreshingKeys.contains(key)) {
                    Logging.logger.e { "=====> Avoided recursion" }
                    refreshingKeys.remove(key)
                    return@withLock Outcome.Failure(Failure.Unauthorized)
                } else {
                    // The state returned here is ignored; it is read again without a second
                    // refresh, so a session that is still Unauthenticated fails at once.
                    sessionInteractor.refresh()
                    when (waitForAuthenticationStatus(refreshOnUnauthenticated = false)) {
                        is AuthStateUnauthenticated -> {
                            Logging.logger.v { "Authorized Only Request failed to obtain a new valid auth token" }

                            Outcome.Failure(Failure.Unauthorized)
                        }
                        else -> {
                            // Example for key "k": the first Unauthorized result refreshes,
                            // retries and, if the retry fails, keeps "k". The next Unauthorized
                            // result removes "k" and fails without a refresh. A third result
                            // refreshes again.
                            refreshingKeys.add(key)
                            wrapAuthorizedOperation(userId, useConfigName, key, block).also {
                                if (it is Outcome.Success) refreshingKeys.remove(key)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same token selection as wrapOperation, but any state without a usable token yields
     * Failure.Unauthorized and the block is not run.
     */
    suspend fun <T> wrapAuthorizedOperation(
        userId: String?,
        configName: String?,
        key: String,
        block: suspend (String?, String, String?, Boolean) -> T,
    ): Outcome<T, Failure> {
        val useConfigName = configName ?: appConfigurationProvider.serviceEnvironmentConfig.baseUrl
        return when (val state = waitForAuthenticationStatus(refreshOnUnauthenticated = true)) {
            is AuthStateAuthenticated -> wrapInOutcome {
                val authData = refreshAuthDataIfNeeded(state.authenticationData)
                // Only the first six characters of the token are logged.
                Logging.logger.d { "wrap authorized operation authenticated ${authData.bearerToken.take(6)}" }
                block(userId ?: authData.userId, useConfigName, authData.bearerToken, false)
            }
            is AuthStateAnonymous -> wrapInOutcome {
                val authData = refreshAuthDataIfNeeded(state.authenticationData)
                Logging.logger.d { "wrap authorized operation anonymous ${authData.bearerToken.take(6)}" }
                block(userId ?: authData.userId, useConfigName, authData.bearerToken, true)
            }
            is AuthStateUnauthenticated -> Outcome.Failure(Failure.Unauthorized)
            is AuthStateAuthenticating -> {
                Logging.logger.d { "wrap authorized operation authenticating" }
                // Use cached tokens during authentication
                val existingAuth = state.authenticationData
                // The anonymous flag is derived from the cached token: an unexpired cached token
                // "" is passed as "" with the flag true.
                if (existingAuth != null && !isTokenExpired(existingAuth)) {
                    wrapInOutcome {
                        block(
                            userId ?: existingAuth.userId,
                            useConfigName,
                            existingAuth.bearerToken,
                            existingAuth.bearerToken.isEmpty(),
                        )
                    }
                } else {
                    // Missing or expired cached data fails here instead of running the block
                    // without a token.
                    Outcome.Failure(Failure.Unauthorized)
                }
            }
        }
    }
}
