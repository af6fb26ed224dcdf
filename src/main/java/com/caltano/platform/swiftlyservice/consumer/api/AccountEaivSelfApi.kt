/*
 * Wraps two age verification calls on one path: a GET that reads the current attributes and a POST
 * that submits new ones. Both methods build a RequestConfig with empty query and header maps and
 * with requiresAuthentication set to false, then delegate to an inherited ApiClient helper. The
 * two differ only in HTTP method, request body and which helper they call. Both return an Outcome
 * holding either the response body or a Failure.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import com.caltano.platform.swiftlyservice.consumer.model.AgeVerificationAttributes
import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class AccountEaivSelfApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Get Age Verification Attributes
 */
open suspend fun ageVerificationResourceSelf( xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.GET,
        path = "/api/account/eaiv",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // With no body to send, the plain request helper is used and xApiKey is handed over as
    // headerToRemove.
    return request(
        localVariableConfig,
        null,
            headerToRemove = xApiKey,
    )
    }
/**
 * Age Verification
 */
open suspend fun ageVerificationResourceVerify( eaivAttributes: AgeVerificationAttributes? = null, xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/api/account/eaiv",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // Unlike the GET, this call sends a body through jsonRequest, and xApiKey is the third
    // positional argument rather than a named one.
    return jsonRequest(
        localVariableConfig,
        eaivAttributes,
        xApiKey,
    )
    }
}
