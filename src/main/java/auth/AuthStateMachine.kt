package auth

import kotlinx.coroutines.flow.Flow

/**
 * State holder whose current state can be read directly or observed as a flow.
 * (Kotlin form of AuthStateMachine.java, whose suspend members Kotlin callers can't call.)
 */
interface AuthStateMachine<TAuthenticationRequest, TAuthenticationData : AuthSession, TError> {

    fun getState(): AuthState<TAuthenticationData>

    fun getStateFlow(): Flow<AuthState<TAuthenticationData>>

    fun getData(): TAuthenticationData?

    suspend fun refresh(): AuthState<TAuthenticationData>

    suspend fun reload(): AuthState<TAuthenticationData>

    /**
     * True only when the current state is AuthStateAuthenticated; every other state counts as
     * unauthenticated.
     */
    fun isAuthenticated(): Boolean = getState() is AuthState.AuthStateAuthenticated

    /** True while a sign-in is in progress (the rebates composites show their rows as skeletons meanwhile). */
    fun isLoading(): Boolean = getState() is AuthState.AuthStateAuthenticating
}
