package app.auth3;

import fb0.Continuation;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

import errors.Failure;

/**
 * Something that can refresh an access token using a refresh token.
 */
public interface RefreshTokenSource {
    /**
     * The refreshed token String or a Failure reaches the continuation as one Outcome.
     */
    public Object refreshToken(@NotNull String refreshToken,
            @NotNull Continuation<? super Outcome<String, ? extends Failure>> continuation);
}
