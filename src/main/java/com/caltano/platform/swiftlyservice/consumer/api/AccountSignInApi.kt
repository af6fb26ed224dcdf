/*
 * Signs in by posting an AccountSignIn body to the sign-in path and returns the inherited
 * jsonRequest call's Outcome, holding either the response body or a Failure. The RequestConfig has
 * empty query and header maps and sets requiresAuthentication to false, and every constructor
 * argument is forwarded to ApiClient unchanged.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import com.caltano.platform.swiftlyservice.consumer.model.AccountSignIn
import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class AccountSignInApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Sign In
 */
open suspend fun accountResourceSignIn( accountSignIn: AccountSignIn? = null, xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/api/account/signIn",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // The sign-in body and xApiKey default to null and are passed positionally, body second and
    // key third, with no check made here.
    return jsonRequest(
        localVariableConfig,
        accountSignIn,
        xApiKey,
    )
    }
}
