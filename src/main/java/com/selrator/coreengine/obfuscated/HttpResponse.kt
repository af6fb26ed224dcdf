package com.selrator.coreengine.obfuscated

/**
 * The answer to an [HttpRequest]: the HTTP code and message and the body. [status] is a success for
 * 2xx codes; a request that reached no server has code 0 and the failure as its message.
 */
class HttpResponse(val httpCode: Int, val httpMessage: String?, val serverResponseRaw: ByteArray) {
    class Status(val success: Boolean, val message: String)

    val status = Status(httpCode in 200..299, httpMessage ?: "")

    val isSuccessful: Boolean get() = status.success

    val serverResponse: String get() = serverResponseRaw.decodeToString()

    fun hasServerResponseRaw(): Boolean = serverResponseRaw.isNotEmpty()
}
