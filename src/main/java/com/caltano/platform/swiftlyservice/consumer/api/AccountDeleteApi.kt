/*
 * Sends a body-less POST to the account delete path and returns the inherited ApiClient request
 * result as an Outcome holding either the response body or a Failure. Every constructor argument
 * is forwarded unchanged to ApiClient, which does the sending, and this class only builds the
 * RequestConfig.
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

open class AccountDeleteApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Delete User Account
 */
open suspend fun accountResourceDelete( xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/api/account/delete",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // The body argument is null, and xApiKey goes in as the named headerToRemove argument; when
    // the key is null, that null is passed through unchanged.
    return request(
        localVariableConfig,
        null,
            headerToRemove = xApiKey,
    )
    }
}
