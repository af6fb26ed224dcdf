/*
 * Calls a single admin endpoint, /api/admin/20230715/testReadRebatePermission, with a GET and
 * returns the raw body in an Outcome. It follows the same build-config-then-request pattern as the
 * other clients in this package, with no query parameters, headers or body.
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

open class TestReadRebatePermissionApi(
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

    open suspend fun adminRootResourceTestReadRebatePermission(authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Unlike every other call in this package, this config sets requiresAuthentication to
        // true. The authToken argument is therefore the one input that varies between calls.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/api/admin/20230715/testReadRebatePermission",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = true
        )

        return request(
            localVariableConfig,
            localVariableBody,
            authToken
        )
    }

}
