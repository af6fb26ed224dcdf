/*
 * Session refresh contract: refresh with a force flag completes with an AuthResult of data or
 * error, while refreshIfNeeded completes with Unit.
 */
package auth;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface SessionRefresher<TAuthenticationRequest, TAuthenticationData extends AuthSession, TError> {

    Object refresh(boolean force, @NotNull Continuation<? super AuthResult<TAuthenticationData, TError>> continuation);

    Object refreshIfNeeded(@NotNull Continuation<? super Unit> continuation);

}
