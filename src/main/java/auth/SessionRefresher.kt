package auth

/**
 * Refreshes a session; force is passed through, and the result is an AuthResult.
 * (Kotlin form of SessionRefresher.java, whose suspend members Kotlin callers can't call.)
 */
interface SessionRefresher<TAuthenticationRequest, TAuthenticationData : AuthSession, TError> {

    suspend fun refresh(force: Boolean): AuthResult<TAuthenticationData, TError>

    suspend fun refreshIfNeeded()
}
