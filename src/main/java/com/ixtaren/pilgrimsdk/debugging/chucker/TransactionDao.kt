package com.ixtaren.pilgrimsdk.debugging.chucker

/**
 * One HTTP transaction of the network inspector's database ("transactions" table, in column order).
 */
data class TransactionDao(
    val requestDate: Long,
    val responseDate: Long,
    val tookMs: Long,
    val protocol: String?,
    val method: String?,
    val url: String?,
    val host: String?,
    val path: String?,
    val scheme: String?,
    val requestContentLength: Long,
    val requestContentType: String?,
    val requestHeaders: String?,
    val requestBody: String?,
    val isRequestBodyPlainText: Boolean,
    val responseCode: Int,
    val responseMessage: String?,
    val error: String?,
    val responseContentLength: Long,
    val responseContentType: String?,
    val responseHeaders: String?,
    val responseBody: String?,
    val isResponseBodyPlainText: Boolean,
)
