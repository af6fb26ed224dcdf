/*
 * Declares a search over two strings whose result, given through the continuation, is an outcome
 * of a response body or a failure.
 */
package app.loyalty.wallet;

import app.http.HttpResponseBody;

import failure.Failure;

import fb0.d_2;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

public interface SearchSource {
    Object search(@NotNull String first, @NotNull String second, @NotNull d_2<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);
}
