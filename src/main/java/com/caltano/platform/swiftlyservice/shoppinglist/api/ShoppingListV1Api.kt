/*
 * Wraps three calls on the v1 default shopping list: a GET that reads it, a POST to its actions
 * path carrying a ShoppingListActionsRequest, and a POST to its copy path carrying a
 * ShoppingListCopyRequest. Every public method pairs with a private helper that builds a fresh
 * RequestConfig with empty query and header maps, a fixed path and requiresAuthentication set to
 * true. It then passes that config, the body and the optional jobId to request or jsonRequest
 * inherited from ApiClient, getting back an Outcome of the response body or a Failure. No state is
 * held beyond what the constructor hands to ApiClient.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.api

import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListActionsRequest
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListCopyRequest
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
 * Constructor arguments reach ApiClient under other names: logging becomes forceAcceptHalJson,
 * accessToken becomes baseUrlOverride and secure becomes retryOnUnauthorized.
 */
open class ShoppingListV1Api(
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
     * POST shopping list action
     *
     * @param actionsRequest  (optional)
     * @param jobId  (optional)
     * @return outcome holding the [HttpResponseBody] or a [Failure]
     */
    open suspend fun shoppingListApiV1ShoppingListsDefaultActionsPost(
        actionsRequest: ShoppingListActionsRequest? = null,
        jobId: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        // Each call builds its own config, so the mutable maps inside it are never shared between
        // requests.
        val localVariableConfig = shoppingListApiV1ShoppingListsDefaultActionsPostRequestConfig()

        // The actions request is sent as the JSON body; a null value is passed on unchanged rather
        // than rejected here.
        return jsonRequest(
            localVariableConfig,
            actionsRequest,
            jobId
        )
    }

    /**
     * To obtain Request-Config
     */
    private fun shoppingListApiV1ShoppingListsDefaultActionsPostRequestConfig(): RequestConfig<ShoppingListActionsRequest?> {
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // The type parameter ShoppingListActionsRequest? of this config matches the nullable body
        // passed to jsonRequest.
        return RequestConfig(
            method = RequestMethod.POST,
            path = "/shopping-list/api/v1/shopping-lists/default/actions",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true
        )
    }

    /**
     * POST a copy of a shopping list
     *
     * @param shoppingListCopyRequest  (optional)
     * @param jobId  (optional)
     * @return outcome holding the [HttpResponseBody] or a [Failure]
     */
    open suspend fun shoppingListApiV1ShoppingListsDefaultCopyPost(
        shoppingListCopyRequest: ShoppingListCopyRequest? = null,
        jobId: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val localVariableConfig = shoppingListApiV1ShoppingListsDefaultCopyPostRequestConfig()

        // Same flow as the actions call, differing only in the body type and the copy sub-path.
        return jsonRequest(
            localVariableConfig,
            shoppingListCopyRequest,
            jobId
        )
    }

    /**
     * To obtain Request-Config
     */
    private fun shoppingListApiV1ShoppingListsDefaultCopyPostRequestConfig(): RequestConfig<ShoppingListCopyRequest?> {
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        return RequestConfig(
            method = RequestMethod.POST,
            path = "/shopping-list/api/v1/shopping-lists/default/copy",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true
        )
    }

    /**
     * GET shopping list
     *
     * @param jobId  (optional)
     * @return outcome holding the [HttpResponseBody] or a [Failure]
     */
    open suspend fun shoppingListApiV1ShoppingListsDefaultGet(
        jobId: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val localVariableConfig = shoppingListApiV1ShoppingListsDefaultGetRequestConfig()

        // With no body, null fills the body slot and request is used instead of jsonRequest,
        // matching the Unit type parameter of this config.
        return request(
            localVariableConfig,
            null,
            jobId
        )
    }

    /**
     * To obtain Request-Config
     */
    private fun shoppingListApiV1ShoppingListsDefaultGetRequestConfig(): RequestConfig<Unit> {
        // Both maps stay empty: jobId is not turned into a query parameter or header here but
        // handed to request on its own.
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        return RequestConfig(
            method = RequestMethod.GET,
            path = "/shopping-list/api/v1/shopping-lists/default",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true
        )
    }
}
