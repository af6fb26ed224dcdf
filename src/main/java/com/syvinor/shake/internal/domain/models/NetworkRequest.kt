/*
 * One HTTP exchange in the activity history: method, status, URL, both bodies, both header maps
 * and duration, all serialized by Gson.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NetworkRequest : ActivityHistoryEvent(EventType.NETWORK_REQUEST) {
    @Expose @SerializedName("method") var method: String? = null
    /**
     * Kept as text, not as a number.
     */
    @Expose @SerializedName("status_code") var statusCode: String? = null
    @Expose @SerializedName("url") var url: String? = null
    @Expose @SerializedName("request_body") var requestBody: String? = null
    @Expose @SerializedName("response_body") var responseBody: String? = null
    @Expose @SerializedName("request_headers") var requestHeaders: Map<String, String>? = null
    @Expose @SerializedName("response_headers") var responseHeaders: Map<String, String>? = null
    @Expose @SerializedName("duration") var duration: Float = 0f

    /**
     * Prints "method url statusCode"; any part not set prints as null.
     */
    override fun describe() = "$method $url $statusCode"
}
