/*
 * Gives the current token value directly, and fetches a token through a continuation that receives
 * an Outcome holding either the token string or a Failure.
 */
package app.auth3;

import fb0.Continuation;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

import errors.Failure;

/**
 * Holder of the current access token.
 */
public interface AccessTokenHolder {
    public String getValue();

    public Object fetchToken(@NotNull Continuation<? super Outcome<String, ? extends Failure>> continuation);
}
