/*
 * Authentication state holder, generic over request, session data and error types. Callers read
 * the current state or observe it as a Flow, and they trigger refresh or reload, each of which
 * suspends and completes with the resulting state.
 */
package auth;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.flow.Flow;

public interface AuthStateMachine<TAuthenticationRequest, TAuthenticationData extends AuthSession, TError> {

    @NotNull
    AuthState<TAuthenticationData> getState();

    @NotNull
    Flow<AuthState<TAuthenticationData>> getStateFlow();

    TAuthenticationData getData();

    Object refresh(@NotNull Continuation<? super auth.AuthState<TAuthenticationData>> continuation);

    Object reload(@NotNull Continuation<? super auth.AuthState<TAuthenticationData>> continuation);

    boolean isAuthenticated();

    final class DefaultImpls {
        /**
         * Default body for isAuthenticated: it returns true only when getState is the
         * AuthStateAuthenticated subtype, so every other state reads as not authenticated.
         */
        public static <TAuthenticationRequest, TAuthenticationData extends AuthSession, TError> boolean isAuthenticated(@NotNull AuthStateMachine<TAuthenticationRequest, TAuthenticationData, TError> authStateMachine) {
            return authStateMachine.getState() instanceof AuthState.AuthStateAuthenticated;
        }
    }
}
