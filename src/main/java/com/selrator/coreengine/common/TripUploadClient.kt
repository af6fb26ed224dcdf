package com.selrator.coreengine.common

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.DataPathManager
import com.selrator.coreengine.obfuscated.HttpMethod
import com.selrator.coreengine.obfuscated.HttpRequest
import com.selrator.coreengine.obfuscated.NetworkManager
import com.selrator.coreengine.obfuscated.PayloadType
import java.io.File

/**
 * Sends one trip's summary to the trip service, on the calling thread (again up to 3 times on no answer or a 5xx), and
 * settles the trip by the answer: an accepted one (200, 201 or 202) deletes the trip's kept file, and the engine reports
 * the upload or the refusal to the app.
 */
class TripUploadClient(context: Context, private val request: UploadRequest, private val tripId: String) {

    /** A JSON [body] for [url], sent with [method] (the engine's HttpMethod by its index: 1 is POST). */
    class UploadRequest(val url: String?, private val method: Int, private val body: String) {
        private val headers = LinkedHashMap<String, String>()

        fun addHeader(name: String, value: String?) {
            headers[name] = value.orEmpty()
        }

        internal fun toHttpRequest(): HttpRequest? = url?.let {
            HttpRequest.Builder(
                PayloadType.TRIP_SUMMARY, HttpMethod.values()[method], headers, mapOf("Content-Type" to "application/json"),
                body.toByteArray(), null, false, it
            ).setRetryCount(3).build()
        }
    }

    class UploadResponse(@JvmField val statusCode: Int, @JvmField val body: String) {
        fun isSuccessful(): Boolean = statusCode in 200..202
    }

    fun execute(): UploadResponse {
        val sent = request.toHttpRequest()
        val response = sent?.let { NetworkManager.getInstance().sendRetrying(it) }
        val result = UploadResponse(response?.httpCode ?: 0, response?.serverResponse ?: "no trip service endpoint")
        if (result.isSuccessful()) File(DataPathManager.getEncryptedFile(tripId)).delete()
        CoreEngineManager.getInstance().onTripUploadAnswered(tripId, result.statusCode, response?.status?.message ?: result.body)
        return result
    }
}
