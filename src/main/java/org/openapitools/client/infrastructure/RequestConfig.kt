package org.openapitools.client.infrastructure

/**
 * What a generated API operation asks [ApiClient] to send: method, path (parameters filled in),
 * headers, query parameters and whether the call needs an authenticated user. T names the body
 * type; the body itself is passed to the request call.
 */
data class RequestConfig<in T>(
    val method: RequestMethod,
    val path: String,
    val headers: MutableMap<String, String> = mutableMapOf(),
    val query: MutableMap<String, List<String>> = mutableMapOf(),
    val requiresAuthentication: Boolean,
) : ApiRequest<T> {
    override fun method() = method
    override fun path() = path
    override fun headers() = headers
    override fun queryParams() = query
}

/** What [ApiClient] reads of a request: method, path, headers and query parameters. */
interface ApiRequest<in T> {
    fun method(): RequestMethod
    fun path(): String
    fun headers(): Map<String, String>
    fun queryParams(): Map<String, List<String>>
}

/** The same config for callers that name no body type. */
fun RequestConfig(
    method: RequestMethod,
    path: String,
    headers: MutableMap<String, String> = mutableMapOf(),
    query: MutableMap<String, List<String>> = mutableMapOf(),
    requiresAuthentication: Boolean,
): RequestConfig<Any?> = RequestConfig<Any?>(method, path, headers, query, requiresAuthentication)
