/*
 * Declares a suspend-style route lookup from a text query, a language and float origin
 * coordinates, yielding an Outcome of an HttpResponseBody or a Failure.
 */
package app.map.route;

import app.http.HttpResponseBody;

import coroutines.Continuation;

import failures.Failure;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

public interface RouteLoader {
    Object fetchRoute(@NotNull String query, @NotNull String lang, float originLat,
            float originLng, @NotNull Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);
}
