/*
 * Wraps the two calls on the legacy default shopping list path: a GET that reads it and a PUT that
 * sends a ShoppingListUpdateRequest. Each public method builds a RequestConfig through its private
 * helper and hands it, with the body and the optional jobId, to a request method inherited from
 * ApiClient. That call returns an Outcome holding the response body or a Failure. The class keeps
 * no state of its own beyond what its constructor passes to ApiClient.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.api

import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListUpdateRequest
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * Constructor arguments reach ApiClient under other names: logging is passed as
 * forceAcceptHalJson, accessToken as baseUrlOverride and secure as retryOnUnauthorized, so each
 * value lands on the ApiClient parameter named beside it.
 */
open class ShoppingListLegacyApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    accessToken: String? = null,
    secure: Boolean = false,
) : ApiClient(
    authorizedRequester = operationWrapper,
    errorHandler = errorHandler,
    httpClient = httpClient,
    forceAcceptHalJson = logging,
    baseUrlOverride = accessToken,
    retryOnUnauthorized = secure
) {

    /**
     * GET shopping list
     *
     * @param jobId  (optional)
     * @return outcome holding the [HttpResponseBody] or a [Failure]
     */
    open suspend fun shoppingListApiLegacyShoppingListsDefaultGet(
        jobId: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        // A new config is built on every call, so the mutable query and header maps inside it are
        // never shared between requests.
        val localVariableConfig = shoppingListApiLegacyShoppingListsDefaultGetRequestConfig()

        // The GET carries no body, so null fills the body slot and request is used rather than
        // jsonRequest; jobId is forwarded as given, null included.
        return request(
            localVariableConfig,
            null,
            jobId
        )
    }

    /**
     * To obtain Request-Config
     */
    private fun shoppingListApiLegacyShoppingListsDefaultGetRequestConfig(): RequestConfig<Unit> {
        // Both maps stay empty because this endpoint adds no query parameters or headers, and
        // jobId is not placed in them but passed to request separately.
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // The path is the same as the PUT's, so only the method and the Unit type parameter tell
        // the two configs apart.
        return RequestConfig(
            method = RequestMethod.GET,
            path = "/shopping-list/api/legacy/shopping-lists/default",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true
        )
    }

    /**
     * PUT shopping list
     *
     * @param shoppingListUpdateRequest  (optional)
     * @param jobId  (optional)
     * @return outcome holding the [HttpResponseBody] or a [Failure]
     */
    open suspend fun shoppingListApiLegacyShoppingListsDefaultPut(
        shoppingListUpdateRequest: ShoppingListUpdateRequest? = null,
        jobId: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val localVariableConfig = shoppingListApiLegacyShoppingListsDefaultPutRequestConfig()

        // The update request goes out as the JSON body; it may be null, since the parameter
        // defaults to null and is passed through unchanged.
        return jsonRequest(
            localVariableConfig,
            shoppingListUpdateRequest,
            jobId
        )
    }

    /**
     * To obtain Request-Config
     */
    private fun shoppingListApiLegacyShoppingListsDefaultPutRequestConfig(): RequestConfig<ShoppingListUpdateRequest?> {
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        return RequestConfig(
            method = RequestMethod.PUT,
            path = "/shopping-list/api/legacy/shopping-lists/default",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true
        )
    }
}
