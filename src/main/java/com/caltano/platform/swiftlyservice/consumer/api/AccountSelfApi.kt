/*
 * Fetches the account with a GET to the account root path, sending no body, and returns the
 * inherited request call's Outcome, holding either the response body or a Failure. All constructor
 * arguments pass straight to ApiClient, and the method just builds a RequestConfig with empty
 * query and header maps.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class AccountSelfApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Get Account
 */
open suspend fun accountResourceSelf( xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.GET,
        path = "/api/account",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // The null argument stands for the absent body, and xApiKey goes in by name as headerToRemove.
    return request(
        localVariableConfig,
        null,
            headerToRemove = xApiKey,
    )
    }
}
