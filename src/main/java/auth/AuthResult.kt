package auth

/**
 * The result of an authentication response.
 *
 * @param TAuthenticationData The type of data that comes back from successful authentication.
 * @param TError The type of an authentication error.
 */
sealed class AuthResult<out TAuthenticationData : AuthSession, out TError> {
    /**
     * Anonymous and Authenticated both carry session data. Error carries only TError, so callers
     * must match the subtype before reading a session.
     */
    data class AuthResultAnonymous<out TAuthenticationData : AuthSession, out TError>(
        val authenticationData: TAuthenticationData
    ) : AuthResult<TAuthenticationData, TError>()

    data class AuthResultAuthenticated<out TAuthenticationData : AuthSession, out TError>(
        val authenticationData: TAuthenticationData
    ) : AuthResult<TAuthenticationData, TError>()

    data class AuthResultError<out TAuthenticationData : AuthSession, out TError>(
        val error: TError
    ) : AuthResult<TAuthenticationData, TError>()
}
