/*
 * Fetches a single fixed discovery document with a GET request and returns the raw body through an
 * Outcome, leaving parsing to callers. The method builds an empty query map, empty headers and a
 * null body, then delegates to the inherited request together with the optional authToken.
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
 * Client for the SolbeTor OpenID discovery document, served from the well-known path under
 * /api/solbetor.
 */
open class SolbeTorResourceApi(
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

    open suspend fun solbeTorResourceGetOpenIdConfiguration(authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The method takes no parameters, so every call sends an identical request. Only the
        // optional authToken can differ between calls, and requiresAuthentication stays false.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/api/solbetor/.well-known/openid-configuration",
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
