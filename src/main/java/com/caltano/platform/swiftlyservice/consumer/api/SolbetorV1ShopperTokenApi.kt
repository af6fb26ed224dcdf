/*
 * Requests a shopper token from the SolbeTor v1 path with a plain GET and returns the raw response
 * body in an Outcome for the caller to decode. The request carries no body, query or extra
 * headers. The only per-call input is the optional authToken handed to the inherited request.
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

open class SolbetorV1ShopperTokenApi(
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

    open suspend fun solbeTorResourceGetShopperTokenV1(authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The path is fixed and versioned under /v1, separate from the discovery path used by
        // SolbeTorResourceApi, and requiresAuthentication is false.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/api/solbetor/v1/shopper-token",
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
