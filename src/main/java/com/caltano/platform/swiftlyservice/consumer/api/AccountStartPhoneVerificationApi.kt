/*
 * Starts phone verification for an account by sending the given credentials as a JSON POST and
 * returning the raw outcome. The class supplies its constructor arguments to the ApiClient base
 * class. Its single method builds a RequestConfig with empty query and header maps, passes the
 * config and body to jsonRequest, and returns the Outcome without mapping it.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import app.http.HttpClient
import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.consumer.model.AccountPhoneCredentials
import failure.Failure
import flow.ErrorHandler
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * basePath is passed to ApiClient as baseUrlOverride and useCache as retryOnUnauthorized; they
 * default to null and false.
 */
@Suppress("ArrayInDataClass")
open class AccountStartPhoneVerificationApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debug: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    useCache: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, debug, baseUrlOverride = basePath, retryOnUnauthorized=useCache) {

    @Suppress("UNCHECKED_CAST")
    open suspend fun accountResourceStartPhoneVerification(credentials: AccountPhoneCredentials? = null, authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        // credentials defaults to null, in which case a null body is sent; authName goes through
        // unchanged as headerToRemove.
        val localVariableBody: Any? = credentials

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // This endpoint sets requiresAuthentication to false, while the admin clients set it to
        // true.
        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/account/phoneVerification",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false
        )

        val localVarResponse = jsonRequest<Any?>(
            localVariableConfig,
            body = localVariableBody,
            headerToRemove = authName
        )

        val localVarWithBody = localVarResponse

        return localVarWithBody
    }
}
