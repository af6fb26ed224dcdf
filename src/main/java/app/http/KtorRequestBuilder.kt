package app.http

import com.caltano.platform.net.client.HttpMethod
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.accept
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.contentType
import u70.k1_2

/**
 * Every call mutates the wrapped builder directly; nothing is buffered.
 */
internal class KtorRequestBuilder(private val ktorRequestBuilder: app.http.HttpRequestBuilder): HttpRequestBuilder {

    override fun setMethod(method: HttpMethod) {
        ktorRequestBuilder.method = com.caltano.platform.net.client.HttpMethod(method.value)
    }

    override fun addPathSegments(vararg components: String) {
        k1_2.j(ktorRequestBuilder.url, *components)
    }

    override fun setHeader(key: String, value: Any?) {
        ktorRequestBuilder.parameter(key, value)
    }

    override fun setBody(value: Any) {
        ktorRequestBuilder.setBody(value)
    }

    /**
     * A null listener registers nothing; otherwise sent bytes and content length are forwarded
     * unchanged.
     */
    override fun onUploadProgress(listener: ((Long, Long) -> Unit)?) {
        if (listener != null) ktorRequestBuilder.onUpload { bytesSent, contentLength ->
            listener(bytesSent, contentLength)
        }
    }

    /**
     * A new wrapper is created on each access, but all of them write to the same builder.
     */
    override val attributes: HttpAttributes
        get() = object : HttpAttributes {

            override fun clearHeaders() {
                ktorRequestBuilder.contentType(u70.d_2.a_2.a.b())
            }

            override fun put(name: String, value: Any?) {
                ktorRequestBuilder.header(name, value)
            }

            override fun remove(token: String) {
                ktorRequestBuilder.bearerAuth(token)
            }

            override fun clear() {
                ktorRequestBuilder.accept(u70.d_2.a_2.a.a())
            }
        }
}
