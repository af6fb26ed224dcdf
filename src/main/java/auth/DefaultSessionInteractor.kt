/*
 * Tracks authentication state in a state flow that starts as Unauthenticated with NOT_INITIALIZED.
 * Every change goes through publishAuthState, which stores the state, logs it and tags the logger
 * with the user id. refresh runs through attemptAuthentication, which publishes Authenticating
 * with the current data before running the refresher. reload calls the refresher and the clock's
 * clear, then always publishes Unauthenticated with NO_AUTH_DATA.
 */
package auth

import auth.AuthResult.AuthResultAnonymous
import auth.AuthResult.AuthResultAuthenticated
import auth.AuthResult.AuthResultError
import auth.AuthState.AuthStateAnonymous
import auth.AuthState.AuthStateAuthenticated
import auth.AuthState.AuthStateAuthenticating
import auth.AuthState.AuthStateUnauthenticated
import com.caltano.platform.domain.auth.UnauthenticatedReason
import failure.Failure
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import analytics.events.Logger
import app.util2.Clock

/**
 * Implementation of [AuthStateMachine] interface.
 */
internal class DefaultSessionInteractor<AuthenticationRequest, TAuthenticationData : AuthSession, TError : Failure>(
    coroutineDispatcher: CoroutineDispatcher,
    private val sessionRepository: SessionRefresher<AuthenticationRequest, TAuthenticationData, TError>,
    private val swiftlyLogger: Logger,
    private val webViewManager: Clock
) : AuthStateMachine<AuthenticationRequest, TAuthenticationData, TError> {
    /**
     * attemptAuthentication runs its block in this context, so the work is a child of this
     * SupervisorJob rather than of the caller's job.
     */
    private val coroutineScope = CoroutineScope(coroutineDispatcher + SupervisorJob())

    private val authState = MutableStateFlow<AuthState<TAuthenticationData>>(
        AuthStateUnauthenticated(
            userId = null, reason = UnauthenticatedReason.NOT_INITIALIZED
        )
    )

    /**
     * The result of refreshIfNeeded is not inspected, so the published state is Unauthenticated
     * with NO_AUTH_DATA whatever the refresher does.
     */
    override suspend fun reload(): AuthState<TAuthenticationData> {
        swiftlyLogger.log("Auth clearAuthentication()")
        sessionRepository.refreshIfNeeded()
        webViewManager.clear()
        return publishAuthState(
            AuthStateUnauthenticated(
                userId = null, reason = UnauthenticatedReason.NO_AUTH_DATA
            )
        )
    }

    /**
     * As a StateFlow, each new collector first receives the current state, and equal consecutive
     * states are conflated.
     */
    override fun getStateFlow(): Flow<AuthState<TAuthenticationData>> = authState

    override suspend fun refresh(): AuthState<TAuthenticationData> {
        swiftlyLogger.log("Auth refreshAuthentication()")
        return attemptAuthentication {
            // Any error result becomes Unauthenticated with REFRESH_ERROR and a null userId, so
            // the error details are dropped.
            sessionRepository.refresh(true).toAuthState(reason = UnauthenticatedReason.REFRESH_ERROR)
        }
    }

    /**
     * Returns null only for Unauthenticated states, so data is still available while a refresh is
     * in progress.
     */
    override fun getData(): TAuthenticationData? {
        return when (val state = getState()) {
            is AuthStateAnonymous -> state.authenticationData
            is AuthStateAuthenticated -> state.authenticationData
            is AuthStateAuthenticating -> state.authenticationData
            else -> null
        }
    }

    override fun getState() = authState.value

    private fun AuthResult<TAuthenticationData, *>.toAuthState(reason: UnauthenticatedReason): AuthState<TAuthenticationData> =
        when (this) {
            is AuthResultAuthenticated -> AuthStateAuthenticated(authenticationData = authenticationData)
            is AuthResultAnonymous -> AuthStateAnonymous(authenticationData = authenticationData)
            is AuthResultError -> AuthStateUnauthenticated(
                userId = null, reason = reason
            )
        }

    /**
     * The flow value is set before logging, and Unauthenticated or Authenticating states leave the
     * logger's user id unchanged.
     */
    private fun publishAuthState(state: AuthState<TAuthenticationData>): AuthState<TAuthenticationData> {
        authState.value = state
        swiftlyLogger.log("AuthUp:${state.describe()}")
        when (state) {
            is AuthStateAuthenticated -> swiftlyLogger.setUserId(userId = state.authenticationData.userId)
            is AuthStateAnonymous -> swiftlyLogger.setUserId(userId = state.authenticationData.userId)
            else -> Unit
        }

        return state
    }

    private suspend fun attemptAuthentication(block: suspend () -> AuthState<TAuthenticationData>): AuthState<TAuthenticationData> {
        return withContext(coroutineScope.coroutineContext) {
            swiftlyLogger.log("AuthAtt:${getState().describe()}")
            val authenticationData = when (val state = authState.value) {
                is AuthStateAnonymous -> state.authenticationData
                is AuthStateAuthenticated -> state.authenticationData
                is AuthStateAuthenticating -> state.authenticationData
                else -> null
            }
            // Keeping the previous data means Authenticated(d) becomes Authenticating(d) and then
            // the block's result. If the block throws, the exception propagates and the state
            // stays Authenticating.
            publishAuthState(AuthStateAuthenticating(authenticationData))
            publishAuthState(block.invoke())
        }
    }
}
