/*
 * Adapts the app's HttpRequestBuilder interface onto a live Ktor request builder, so a caller's
 * block in KtorHttpClient.execute configures the real request. Each call writes straight into the
 * wrapped builder. getAttributes returns a new view on each call, but every view writes to the
 * same builder.
 */
package app.http

import com.caltano.platform.net.client.HttpMethod
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.accept
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.contentType
import io.ktor.http.ContentType
import io.ktor.http.appendPathSegments

internal class KtorRequestBuilder(private val ktorRequestBuilder: io.ktor.client.request.HttpRequestBuilder): HttpRequestBuilder {

    override fun setMethod(method: HttpMethod) {
        // Builds the Ktor method from its string value, so "POST" gives a POST request.
        ktorRequestBuilder.method = io.ktor.http.HttpMethod(method.value)
    }

    override fun addPathSegments(vararg components: String) {
        // Appends after the path already set from the URL; for example, base …/v1 with "users",
        // "42" gives …/v1/users/42, with Ktor encoding each segment.
        ktorRequestBuilder.url.appendPathSegments(*components)
    }

    override fun setHeader(key: String, value: Any?) {
        ktorRequestBuilder.parameter(key, value)
    }

    override fun setBody(value: Any) {
        ktorRequestBuilder.setBody(value)
    }

    override fun setProgressListener(listener: ((Long, Long) -> Unit)?) {
        // A null listener registers no callback, and only upload progress is reported.
        if (listener != null) ktorRequestBuilder.onUpload { bytesSent, contentLength ->
            // Ktor 3 reports an unknown length as null; the listener takes -1 for it.
            listener(bytesSent, contentLength ?: -1L)
        }
    }

    override fun getAttributes(): HttpAttributes = object : HttpAttributes {

            // ApiClient calls this with forceAcceptHalJson: the answer is asked for as JSON
            override fun clearHeaders() {
                ktorRequestBuilder.accept(ContentType.Application.Json)
            }

            override fun put(name: String, value: Any?) {
                // A null value adds no header; other values are appended as strings, so repeating
                // a name gives several values.
                ktorRequestBuilder.header(name, value)
            }

            override fun remove(token: String) {
                ktorRequestBuilder.bearerAuth(token)
            }

            // ApiClient calls this right after setting a body: the body goes as JSON
            override fun clear() {
                ktorRequestBuilder.contentType(ContentType.Application.Json)
            }
        }
}
