/*
 * Changes the account's selected store by posting an UpdateSelectedStoreInput as JSON and
 * returning the outcome unchanged. The class supplies its constructor arguments to ApiClient. Its
 * one method follows the same steps as the other account clients: a POST RequestConfig with empty
 * query and header maps, a jsonRequest call with the input as body, and a direct return of the
 * resulting Outcome.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import app.http.HttpClient
import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.consumer.model.UpdateSelectedStoreInput
import failure.Failure
import flow.ErrorHandler
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

@Suppress("ArrayInDataClass")
open class AccountUpdateSelectedStoreApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debug: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    useCache: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, debug, baseUrlOverride = basePath, retryOnUnauthorized=useCache) {

    @Suppress("UNCHECKED_CAST")
    open suspend fun accountResourceUpdateSelectedStore(input: UpdateSelectedStoreInput? = null, authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        // A null input, which is the default, is sent as a null body.
        val localVariableBody: Any? = input

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The selectedStore path sits under the account update path and is also a POST with
        // requiresAuthentication false.
        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/account/update/selectedStore",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false
        )

        val localVarResponse = jsonRequest<Any?>(
            localVariableConfig,
            body = localVariableBody,
            headerToRemove = authName
        )

        // The Outcome is returned as-is, so callers get the HttpResponseBody or the Failure.
        val localVarWithBody = localVarResponse

        return localVarWithBody
    }
}
