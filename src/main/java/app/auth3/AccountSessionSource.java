/*
 * Loads an account session for an access token, delivering the raw HttpResponseBody or a Failure
 * to the continuation as an Outcome.
 */
package app.auth3;

import fb0.Continuation;

import app.http.HttpResponseBody;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

import errors.Failure;

public interface AccountSessionSource {
    public Object loadSession(@NotNull String accessToken,
            @NotNull Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);
}
