package auth

import com.caltano.platform.domain.auth.UnauthenticatedReason

/**
 * Represents the current authentication state of a user.
 */
sealed class AuthState<out TAuthenticationData : AuthSession> {

    /**
     * The current user is anonymous.
     */
    data class Anonymous<TAuthenticationData : AuthSession>(val authenticationData: TAuthenticationData) :
        AuthState<TAuthenticationData>()

    /**
     * The current user is authenticated.
     */
    data class Authenticated<TAuthenticationData : AuthSession>(
        val authenticationData: TAuthenticationData
    ) : AuthState<TAuthenticationData>()

    /**
     * Authentication is in progress.
     */
    data class Authenticating<TAuthenticationData : AuthSession>(
        val authenticationData: TAuthenticationData? = null
    ) : AuthState<TAuthenticationData>()

    /**
     * The current user is logged out, for the given reason.
     */
    data class Unauthenticated<TAuthenticationData : AuthSession>(
        val userId: String?,
        val reason: UnauthenticatedReason
    ) : AuthState<TAuthenticationData>()

    /**
     * Short description of the state with shortened identifiers.
     */
    fun describe(): String =
        when (this) {
            is Anonymous -> "?"
            is Authenticated -> "+ ${authenticationData.userId.take(6)} ${authenticationData.accessToken.take(6)}  ${authenticationData.expiresAt}"
            is Authenticating -> "@ ${this.authenticationData?.userId?.take(6)} ${this.authenticationData?.accessToken?.take(6)}  ${this.authenticationData?.expiresAt}"
            is Unauthenticated -> "- ${userId?.take(6)} $reason"
        }
}
