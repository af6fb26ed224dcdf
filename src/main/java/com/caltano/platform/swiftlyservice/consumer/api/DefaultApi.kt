/*
 * Issues two parameterless GET requests against the versioned root paths /api/admin/20230715 and
 * /api/shopper/20230715, and returns each raw response body wrapped in an Outcome. The class only
 * assembles a RequestConfig per call and hands it to the inherited ApiClient request method.
 * Transport, base URL and error routing belong to ApiClient, so calls keep no state here and may
 * run in any order.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * Constructor arguments reach ApiClient in a different order, with errorHandler ahead of
 * httpClient, so a new parameter must be placed to match the superclass signature.
 */
open class DefaultApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debugging: Boolean = false,
    errorHandler: FlowCollector,
    baseUrl: String? = null,
    isLocal: Boolean = false
) : ApiClient(
    operationWrapper,
    errorHandler,
    httpClient,
    debugging,
    baseUrl,
    isLocal
) {

    open suspend fun adminRootResourceSelf(authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/api/admin/20230715",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        // authToken is handed to request alongside the config, even though this config sets
        // requiresAuthentication to false.
        return request(
            localVariableConfig,
            localVariableBody,
            authToken
        )
    }

    open suspend fun shopperRootResourceSelf(authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/api/shopper/20230715",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(
            localVariableConfig,
            localVariableBody,
            authToken
        )
    }

}
