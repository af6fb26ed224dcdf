package auth

import com.caltano.platform.domain.auth.UnauthenticatedReason

/**
 * Represents the current authentication state of a user.
 */
sealed class AuthState<out TAuthenticationData : AuthSession> {

    /**
     * The current user is anonymous.
     */
    data class AuthStateAnonymous<TAuthenticationData : AuthSession>(val authenticationData: TAuthenticationData) :
        AuthState<TAuthenticationData>()

    /**
     * The current user is authenticated.
     */
    data class AuthStateAuthenticated<TAuthenticationData : AuthSession>(
        val authenticationData: TAuthenticationData
    ) : AuthState<TAuthenticationData>()

    /**
     * Authentication is in progress.
     */
    data class AuthStateAuthenticating<TAuthenticationData : AuthSession>(
        val authenticationData: TAuthenticationData? = null
    ) : AuthState<TAuthenticationData>()

    /**
     * The current user is logged out, for the given reason.
     */
    data class AuthStateUnauthenticated<TAuthenticationData : AuthSession>(
        val userId: String?,
        val reason: UnauthenticatedReason
    ) : AuthState<TAuthenticationData>()

    /**
     * Short description of the state with shortened identifiers.
     */
    fun describe(): String =
        when (this) {
            is AuthStateAnonymous -> "?"
            is AuthStateAuthenticated -> "+ ${authenticationData.userId.take(6)} ${authenticationData.accessToken.take(6)}  ${authenticationData.expiresAt}"
            is AuthStateAuthenticating -> "@ ${this.authenticationData?.userId?.take(6)} ${this.authenticationData?.accessToken?.take(6)}  ${this.authenticationData?.expiresAt}"
            is AuthStateUnauthenticated -> "- ${userId?.take(6)} $reason"
        }
}

// Callers also import the states from the package.
typealias AuthStateAnonymous<T> = AuthState.AuthStateAnonymous<T>
typealias AuthStateAuthenticated<T> = AuthState.AuthStateAuthenticated<T>
typealias AuthStateAuthenticating<T> = AuthState.AuthStateAuthenticating<T>
typealias AuthStateUnauthenticated<T> = AuthState.AuthStateUnauthenticated<T>
