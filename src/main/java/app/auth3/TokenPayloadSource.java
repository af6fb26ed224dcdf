package app.auth3;

import com.caltano.platform.data.auth.sdk.SwiftlyTokenPayload;

import fb0.Continuation;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

import errors.Failure;

/**
 * Something that can decode the payload claims out of an access token.
 */
public interface TokenPayloadSource {
    /**
     * The decoded payload or a Failure arrives through the continuation; the token itself must be
     * non-null.
     */
    public Object decodePayload(@NotNull String token,
            @NotNull Continuation<? super Outcome<SwiftlyTokenPayload, ? extends Failure>> continuation);
}
