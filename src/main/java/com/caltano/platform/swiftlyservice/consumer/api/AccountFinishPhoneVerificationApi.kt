/*
 * Completes a phone verification by posting the caller's secret credentials to a path that names
 * the verification. The single method fills the verification ID into the path template and builds
 * a RequestConfig with empty query and header maps. It then passes that config and the credentials
 * body to the inherited jsonRequest, returning an Outcome holding either the response body or a
 * Failure.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import com.caltano.platform.swiftlyservice.consumer.model.AccountPhoneSecretCredentials
import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class AccountFinishPhoneVerificationApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    contentType: String? = null,
    useOperationSecurity: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, contentType, useOperationSecurity) {
/**
 * Finishes a phone verification with the given secret credentials.
 *
 * @param verificationId Verification ID of the Phone Verification
 */
open suspend fun accountResourceFinishPhoneVerification( verificationId: kotlin.String, accountPhoneSecretCredentials: AccountPhoneSecretCredentials? = null, xApiKey: kotlin.String? = null) : Outcome<HttpResponseBody, Failure> {
    val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
    val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
    // The path placeholder is replaced by verificationId exactly as given, so an ID of abc gives
    // the path /api/account/phoneVerification/abc.
    val localVariableConfig = RequestConfig(
        method = RequestMethod.POST,
        path = "/api/account/phoneVerification/{verificationId}".replace("{"+"verificationId"+"}", verificationId.toString()),
        headers = localVariableHeaders,
        query = localVariableQuery,
        requiresAuthentication = false
    )

    // The credentials may be null, since the parameter defaults to null, and they are passed on
    // unchanged together with xApiKey.
    return jsonRequest(
        localVariableConfig,
        accountPhoneSecretCredentials,
        xApiKey,
    )
    }
}
