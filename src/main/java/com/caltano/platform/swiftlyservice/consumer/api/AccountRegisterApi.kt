/*
 * Registers an account by posting an AccountAttributeInput body to the register path. The method
 * builds a RequestConfig with empty query and header maps and with requiresAuthentication set to
 * false. It then delegates to the inherited jsonRequest and returns that call's Outcome, holding
 * either the response body or a Failure, unchanged.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import com.caltano.platform.swiftlyservice.consumer.model.AccountAttributeInput
import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class AccountRegisterApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Register
 */
open suspend fun accountResourceRegister( accountAttributeInput: AccountAttributeInput? = null, xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/api/account/register",
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // The input and xApiKey both default to null and go to jsonRequest in that order, body second
    // and key third, with no check made here.
    return jsonRequest(
        localVariableConfig,
        accountAttributeInput,
        xApiKey,
    )
    }
}
