package com.selrator.coreengine.obfuscated

import java.io.File

/**
 * One request of the engine's HTTP layer: the service's [headers] and the content [contentHeaders]
 * (Content-Type, ...), a [body] or a [file] to send (gzipped when [gzip]), and how it is queued.
 */
class HttpRequest private constructor(builder: Builder) {
    val payloadType: PayloadType = builder.payloadType
    val method: HttpMethod = builder.method
    val headers: Map<String, String> = builder.headers + builder.contentHeaders
    val body: ByteArray? = builder.body ?: builder.file?.takeIf { it.exists() }?.readBytes()
    val gzip: Boolean = builder.gzip
    val url: String = builder.url
    val networkPolicy: NetworkPolicy = builder.policy
    val priority: RequestPriority = builder.requestPriority
    val retryCount: Int = builder.retries

    class Builder(
        internal val payloadType: PayloadType,
        internal val method: HttpMethod,
        internal val headers: Map<String, String>,
        internal val contentHeaders: Map<String, String>,
        internal val body: ByteArray?,
        internal val file: File?,
        internal val gzip: Boolean,
        internal val url: String,
    ) {
        internal var policy = NetworkPolicy.ANY
        internal var requestPriority = RequestPriority.IMMEDIATE
        internal var retries = 0

        fun setNetworkPolicy(policy: NetworkPolicy) = apply { this.policy = policy }

        fun setPriority(priority: RequestPriority) = apply { requestPriority = priority }

        fun setRetryCount(count: Int) = apply { retries = count }

        fun build(): HttpRequest = HttpRequest(this)
    }
}
