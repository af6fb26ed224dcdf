/*
 * Models authentication status as four states; only Anonymous and Authenticating carry a token,
 * and Authenticating's token may be null.
 */
package app.auth2

sealed class AuthState {
    data class Anonymous(val token: String) : AuthState()
    data class Authenticating(
        val token: String?
    ) : AuthState()

    data object Authenticated : AuthState()
    data object Unauthenticated : AuthState()
}
