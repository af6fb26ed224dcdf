package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.zip.GZIPOutputStream

/**
 * The engine's HTTP layer: requests are sent one after another on a background thread, retried
 * [HttpRequest.retryCount] times when no answer or a server error (5xx) comes back, and the
 * response is handed to the callback on the main thread.
 */
class NetworkManager private constructor() {

    fun interface ResponseCallback {
        fun onResult(response: HttpResponse, context: Context)
    }

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "CoreEngineNetwork").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    /**
     * Queues [request]; false (nothing sent) when the engine's network use is switched off or the
     * device has no connection.
     */
    fun addRequest(context: Context, request: HttpRequest, callback: ResponseCallback): Boolean {
        val app = context.applicationContext ?: context
        if (!EngineDataStore.isNetworkControllerState(app) || !CoreEngineUtils.isNetworkConnected(app)) return false
        executor.execute {
            val response = sendRetrying(request)
            main.post { callback.onResult(response, app) }
        }
        return true
    }

    /** Sends [request] on the calling thread, again up to [HttpRequest.retryCount] times while no answer or a 5xx comes back. */
    fun sendRetrying(request: HttpRequest): HttpResponse {
        var response = send(request)
        var retries = request.retryCount
        while (retries-- > 0 && (response.httpCode == 0 || response.httpCode >= 500)) response = send(request)
        return response
    }

    private fun send(request: HttpRequest): HttpResponse {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = request.method.name
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            request.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            request.body?.let { body ->
                connection.doOutput = true
                if (request.gzip) connection.setRequestProperty("Content-Encoding", "gzip")
                connection.outputStream.use { it.write(if (request.gzip) gzip(body) else body) }
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            HttpResponse(code, connection.responseMessage, stream?.use { it.readBytes() } ?: ByteArray(0))
        } catch (e: IOException) {
            Logger.error(true, TAG, "send", "${request.payloadType} to ${request.url}: ${e.localizedMessage}")
            HttpResponse(0, e.localizedMessage ?: e.toString(), ByteArray(0))
        } finally {
            connection.disconnect()
        }
    }

    private fun gzip(bytes: ByteArray): ByteArray =
        ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()

    companion object {
        private const val TAG = "NW_MGR"
        private const val TIMEOUT_MS = 30_000
        private val instance = NetworkManager()

        @JvmStatic
        fun getInstance(): NetworkManager = instance
    }
}
