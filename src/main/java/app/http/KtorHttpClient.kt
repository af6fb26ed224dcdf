/*
 * Wraps a Ktor client that has logging, one shared timeout and two default headers. execute runs
 * the caller's block against the request through KtorRequestBuilder. When Ktor throws on an error
 * status, execute recovers that response and continues; timeouts are rethrown as NetworkException.
 * Every response is passed to processResponse and then returned as an HttpResponseBody.
 */
package app.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import exception.NetworkException
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ResponseException
import io.ktor.http.Url

class KtorHttpClient(
        engine: HttpClientEngine,
        logLevel: LogLevel,
        messageLogger: (String) -> Unit,
        timeoutMillis: Long,
        appInfo: String,
        userAgent: String,
        config: HttpClientConfig<*>.() -> Unit,
): HttpClient {

    private val client = io.ktor.client.HttpClient(engine) {
        // Makes Ktor throw ResponseException on non-2xx statuses, which execute catches to get the
        // response back.
        expectSuccess = true
        // The caller's configuration is applied first, and the plugins and headers below are set
        // up after it.
        config()
        install(Logging) {
            level = logLevel
            logger = object : Logger {
                override fun log(message: String) = messageLogger(message)
            }
        }
        install(HttpTimeout) {
            // One value bounds the whole request, socket inactivity and connecting, so 30000
            // allows 30 s for each.
            requestTimeoutMillis = timeoutMillis
            socketTimeoutMillis = timeoutMillis
            connectTimeoutMillis = timeoutMillis
        }
        defaultRequest {
            headers {
                // Both headers are appended to every request this client sends.
                append("X-Example-Application", appInfo)
                append("X-Example-User-Agent", userAgent)
            }
        }
    }

    override suspend fun execute(url: String, block: HttpRequestBuilder.() -> Unit): HttpResponseBody {
        val response = runCatching {
            // Parsed inside runCatching, so a malformed URL falls to the else branch and is
            // rethrown unchanged.
            val ktorUrl = Url(url)
            client.request {
                url(ktorUrl)
                // The block runs after the URL is set, so path segments it adds extend this URL.
                KtorRequestBuilder(this).block()
            }
        }.getOrElse {
            // Error responses still yield their response; timeouts and connection failures are wrapped.
            when (it) {
                is ResponseException -> it.response
                else -> if (it is HttpRequestTimeoutException || it is ConnectTimeoutException || it is SocketTimeoutException) {
                    throw NetworkException(cause = it)
                } else {
                    throw it
                }
            }
        }
        val code = response.status.value
        // The body is read once as text and used both for processing and for the result.
        val body = response.bodyAsText()
        // This also runs for error statuses recovered above, before the result is built.
        processResponse(body, code)
        return HttpResponseBody(
                this,
                code,
                response.status.description,
                body,
                response.headers.entries().associate { it.key to it.value }
        )
    }
}
