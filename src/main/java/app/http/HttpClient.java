/*
 * Suspending HTTP call: execute takes a URL and a block that configures the request builder, and
 * completes with the response body.
 */
package app.http;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface HttpClient {

    Object execute(@NotNull String url, @NotNull Function1<? super HttpRequestBuilder, Unit> block, @NotNull Continuation<? super HttpResponseBody> continuation);

}
