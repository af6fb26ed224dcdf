/*
 * Starts a password reset by posting a ForgotPasswordRequest body to the forgot password path. The
 * method builds a RequestConfig with empty query and header maps and with requiresAuthentication
 * set to false. It then delegates to the inherited jsonRequest and returns that call's Outcome,
 * holding either the response body or a Failure, directly.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import com.caltano.platform.swiftlyservice.consumer.model.ForgotPasswordRequest
import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class AccountForgotPasswordApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Forgot Password
 */
open suspend fun accountResourceForgotPassword( forgotPasswordRequest: ForgotPasswordRequest? = null, xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/api/account/forgotPassword",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // Both the body and xApiKey default to null and are forwarded positionally, body second and
    // key third, with no check made here.
    return jsonRequest(
        localVariableConfig,
        forgotPasswordRequest,
        xApiKey,
    )
    }
}
