/*
 * Sends HTTP requests described by an ApiRequest through the HttpClient and returns the response
 * body as an Outcome. request chooses one of three paths. It uses the token-refresh wrapper when
 * retryOnUnauthorized is set and a requester exists, and the requester's plain wrapper when a
 * requester exists without that flag. With no requester it sends directly, anonymously, inside
 * wrapInOutcome. Each path ends in sendRequest, which takes its headers from buildHeaders and its
 * verb from getHttpMethod, and the resulting operation is collected with errorHandler.
 */
package org.openapitools.client.infrastructure

import app.http.HttpClient
import app.http.HttpResponseBody
import app.http.applyCommonHeaders
import app.util2.Logging
import co.touchlab.kermit.Severity
import com.caltano.platform.net.client.HttpMethod
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import flow.collect
import outcome.Outcome

/**
 * baseUrlOverride replaces the requester-supplied URL only when the requester reports
 * shouldSkipTokenRefresh, and it is the only URL used when authorizedRequester is null.
 */
open class ApiClient(
    private val authorizedRequester: OperationWrapper?,
    private val errorHandler: FlowCollector,
    private val httpClient: HttpClient,
    private val forceAcceptHalJson: Boolean = false,
    internal val baseUrlOverride: String? = null,
    private val retryOnUnauthorized: Boolean = false,
) {

    companion object {

        private const val ANONYMOUS_HEADER = "X-Swiftly-Anonymous"
        private const val USER_ID_HEADER = "X-Swiftly-User-Id"
    }

    /**
     * Copies headers into a new map, so the caller's map is not changed. The two extra entries are
     * written after putAll, so they replace same-named caller entries. A null or blank userId adds
     * no user id header, while the anonymous flag is always written, for example false becomes the
     * string "false".
     */
    private fun buildHeaders(headers: Map<String, String>, userId: String? = null, anonymous: Boolean): MutableMap<String, String> {
        val headersWithUserId = mutableMapOf<String, String>()
        headersWithUserId.putAll(headers)
        if (!userId.isNullOrBlank()) {
            headersWithUserId[USER_ID_HEADER] = userId
        }
        headersWithUserId[ANONYMOUS_HEADER] = anonymous.toString()
        return headersWithUserId
    }

    /**
     * Any RequestMethod other than the five listed falls back to Get.
     */
    private fun getHttpMethod(method: RequestMethod): HttpMethod = when (method) {
        RequestMethod.DELETE -> HttpMethod.Delete
        RequestMethod.GET -> HttpMethod.Get
        RequestMethod.PATCH -> HttpMethod.Patch
        RequestMethod.PUT -> HttpMethod.Put
        RequestMethod.POST -> HttpMethod.Post
        else -> HttpMethod.Get
    }

    private suspend fun sendRequest(
        url: String,
        method: RequestMethod,
        headers: Map<String, String>,
        path: String,
        queryParams: Map<String, List<String>>,
        body: Any? = null,
        headerToRemove: String?,
        progressListener: ((Long, Long) -> Unit)? = null,
    ): HttpResponseBody {
        return httpClient.execute(url = url) {
            setMethod(getHttpMethod(method))
            attributes.applyCommonHeaders(headers)
            // Removal runs after the common headers are applied, so it can drop one of them.
            if (!headerToRemove.isNullOrBlank()) {
                attributes.remove(headerToRemove)
            }
            // A body is attached only for PUT, POST and PATCH, so a body passed with GET or DELETE
            // is ignored.
            if (listOf(RequestMethod.PUT, RequestMethod.POST, RequestMethod.PATCH).contains(method)) {
                body?.let {
                    setBody(it)
                    attributes.clear()
                }
            }
            if (forceAcceptHalJson) attributes.clearHeaders()

            // Leading slashes are dropped before splitting, so "/pets/42" yields the segments pets
            // and 42. A trailing slash would add an empty last segment.
            val paths = path.trimStart('/').split('/')
            addPathSegments(*paths.toTypedArray())
            // Each value list becomes one string: an empty list gives "", a single value is used
            // as is, and ["a", "b"] becomes "a,b".
            queryParams.forEach { (key, value) ->
                val valueStr = if (value.isEmpty()) {
                    ""
                } else if (value.size == 1) {
                    value.first()
                } else {
                    value.joinToString(",")
                }
                setHeader(key, valueStr)
            }
            setProgressListener(progressListener)
        }
    }

    /**
     * Only Exception subclasses become Failure.Thrown. Other Throwables propagate to the caller.
     */
    private suspend fun <T> wrapInOutcome(block: suspend () -> T): Outcome<T, Failure> {
        return try {
            Outcome.Success(block())
        } catch (e: Exception) {
            val failure = Failure.Thrown(cause = e)
            Outcome.Failure(failure)
        }
    }

    /**
     * Behaves the same as request, but sends no progress listener.
     */
    protected suspend fun <T> jsonRequest(
        apiRequest: ApiRequest<T>,
        body: Any? = null,
        headerToRemove: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        return request(
            apiRequest = apiRequest,
            body = body,
            headerToRemove = headerToRemove,
        )
    }

    protected suspend fun <T> request(
        apiRequest: ApiRequest<T>,
        body: Any? = null,
        headerToRemove: String? = null,
        progressListener: ((bytesSentTotal: Long, contentLength: Long) -> Unit)? = null,
    ): Outcome<HttpResponseBody, Failure> {
        val operation = if (retryOnUnauthorized && authorizedRequester != null) {
            Logging.logger.v { "refreshAuthTokenIfNeeded operation invoked" }
            // Joins class name, method, path and query map with no separator, so requests with
            // equal values share one requestId.
            val operationKey = this::class.simpleName + apiRequest.method() + apiRequest.path() + apiRequest.queryParams()
            authorizedRequester.wrapAuthorizedOnlyOperationWithTokenRefreshIfNeeded(
                requestId = operationKey,
            ) { userId, url, fallbackHeaderToRemove, anonymous ->
                val overriddenUrl = if (authorizedRequester.shouldSkipTokenRefresh() && baseUrlOverride != null) baseUrlOverride else url
                // An explicit headerToRemove takes precedence, and the requester's
                // fallbackHeaderToRemove is used only when it is null.
                sendRequest(
                    url = overriddenUrl,
                    method = apiRequest.method(),
                    headers = buildHeaders(apiRequest.headers(), userId, anonymous),
                    path = apiRequest.path(),
                    queryParams = apiRequest.queryParams(),
                    body = body,
                    headerToRemove = headerToRemove ?: fallbackHeaderToRemove,
                    progressListener = progressListener
                )
            }
        } else {
            // When authorizedRequester is null the safe call yields null, so the elvis branch
            // below runs instead.
            authorizedRequester?.wrapOperation { userId, url, fallbackHeaderToRemove, anonymous ->
                val overriddenUrl = if (authorizedRequester.shouldSkipTokenRefresh() && baseUrlOverride != null) baseUrlOverride else url
                sendRequest(
                    url = overriddenUrl,
                    method = apiRequest.method(),
                    headers = buildHeaders(apiRequest.headers(), userId, anonymous),
                    path = apiRequest.path(),
                    queryParams = apiRequest.queryParams(),
                    body = body,
                    headerToRemove = headerToRemove ?: fallbackHeaderToRemove,
                    progressListener = progressListener
                )
            } ?: wrapInOutcome {
                // No requester available: send anonymously to the overridden base URL
                sendRequest(
                    url = baseUrlOverride!!,
                    method = apiRequest.method(),
                    headers = buildHeaders(
                        headers = apiRequest.headers(),
                        anonymous = true
                    ),
                    path = apiRequest.path(),
                    queryParams = apiRequest.queryParams(),
                    body = body,
                    headerToRemove = headerToRemove,
                    progressListener = progressListener
                )
            }
        }
        // All three branches share this single collection step with errorHandler.
        return operation.collect(errorHandler)
    }
}
