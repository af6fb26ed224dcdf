/*
 * Rewrites a captured NetworkRequest in place so that the stored bodies stay bounded. Each body is
 * capped at a fixed length, and any body that BinaryDetector flags is replaced with the "Binary
 * data" placeholder.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.utils.BinaryDetector
import com.syvinor.shake.internal.utils.ServiceLocator

internal class NetworkRequestSanitizer {

    companion object {
        /**
         * 100 * 1024 = 102400 and 1024 * 1024 = 1048576, so responses may be ten times as long as
         * requests before ServiceLocator.truncate cuts them.
         */
        const val MAX_REQUEST_BODY_LENGTH = 100 * 1024 // 100KB
        const val MAX_RESPONSE_BODY_LENGTH = 1024 * 1024 // 1MB
    }

    private fun replaceBinaryRequestBody(request: NetworkRequest) {
        if (request.requestBody != null && BinaryDetector.isBinary(request.requestBody!!)) {
            request.requestBody = "Binary data"
        }
    }

    private fun truncateRequestBody(request: NetworkRequest) {
        if (request.requestBody != null) {
            request.requestBody = ServiceLocator.truncate(
                request.requestBody!!,
                MAX_REQUEST_BODY_LENGTH,
            )
        }
    }

    private fun replaceBinaryResponseBody(request: NetworkRequest) {
        if (request.responseBody != null && BinaryDetector.isBinary(request.responseBody!!)) {
            request.responseBody = "Binary data"
        }
    }

    private fun truncateResponseBody(request: NetworkRequest) {
        if (request.responseBody != null) {
            request.responseBody = ServiceLocator.truncate(
                request.responseBody!!,
                MAX_RESPONSE_BODY_LENGTH,
            )
        }
    }

    /**
     * Truncation runs first, so binary detection inspects the already shortened text. Null bodies
     * are skipped by every step.
     */
    fun sanitize(networkRequest: NetworkRequest) {
        truncateRequestBody(networkRequest)
        truncateResponseBody(networkRequest)
        replaceBinaryRequestBody(networkRequest)
        replaceBinaryResponseBody(networkRequest)
    }
}
