/*
 * Reads the account metadata with a body-less GET and returns the inherited request call's
 * Outcome, holding either the response body or a Failure. The constructor forwards every argument
 * to ApiClient unchanged, and the single method only assembles a RequestConfig with empty query
 * and header maps before delegating.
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

open class AccountMetadataApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Get Account Metadata
 */
open suspend fun accountResourceMetadata( xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.GET,
        path = "/api/account/metadata",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // No body is sent, so null fills the body slot and xApiKey is passed by name as
    // headerToRemove.
    return request(
        localVariableConfig,
        null,
            headerToRemove = xApiKey,
    )
    }
}
