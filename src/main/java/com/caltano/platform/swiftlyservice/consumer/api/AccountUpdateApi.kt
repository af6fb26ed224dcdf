/*
 * Posts an account attribute update as JSON and returns the outcome as it comes back. The class
 * supplies its constructor arguments to ApiClient. accountResourceUpdate puts the input in a
 * RequestConfig for the update path, adds empty query and header maps, and sends it through
 * jsonRequest. The result is not parsed or mapped here.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import app.http.HttpClient
import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.consumer.model.AccountAttributeInput
import failure.Failure
import flow.ErrorHandler
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * The constructor defaults are debug false, basePath null and useCache false. basePath becomes
 * baseUrlOverride and useCache becomes retryOnUnauthorized in the base class.
 */
@Suppress("ArrayInDataClass")
open class AccountUpdateApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debug: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    useCache: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, debug, baseUrlOverride = basePath, retryOnUnauthorized=useCache) {

    @Suppress("UNCHECKED_CAST")
    open suspend fun accountResourceUpdate(input: AccountAttributeInput? = null, authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        // If input is left at its null default, the request is sent with a null body instead of
        // failing here.
        val localVariableBody: Any? = input

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The request is not marked as requiring authentication. authName is still forwarded as
        // headerToRemove.
        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/account/update",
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
