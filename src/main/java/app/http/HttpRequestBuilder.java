/*
 * Request configuration passed to HttpClient.execute's block. The path segments, body, headers,
 * method and attributes are set here, and an optional listener receives progress as two Long
 * values.
 */
package app.http;

import kotlin.Unit;

import com.caltano.platform.net.client.HttpMethod;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public interface HttpRequestBuilder {

    @NotNull
    HttpAttributes getAttributes();

    void addPathSegments(@NotNull String... segments);

    void setBody(@NotNull Object body);

    void setHeader(@NotNull String name, Object value);

    void setMethod(@NotNull HttpMethod httpMethod);

    void setProgressListener(Function2<? super Long, ? super Long, Unit> listener);

}
