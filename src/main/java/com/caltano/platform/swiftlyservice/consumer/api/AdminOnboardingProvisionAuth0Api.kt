/*
 * Triggers provisioning for onboarding with an authenticated POST that takes no body or
 * parameters. The class supplies its constructor arguments to ApiClient.
 * automationAuth0ResourceProvision builds a fixed RequestConfig, calls request instead of
 * jsonRequest, and returns the resulting Outcome directly.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.ErrorHandler
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

@Suppress("ArrayInDataClass")
open class AdminOnboardingProvisionAuth0Api (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debug: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    useCache: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, debug, baseUrlOverride = basePath, retryOnUnauthorized=useCache) {

    @Suppress("UNCHECKED_CAST")
    open suspend fun automationAuth0ResourceProvision(authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        // No body is sent, and both the query and header maps stay empty, so the only input that
        // varies is authName, passed as headerToRemove.
        val localVariableBody: Any? = null

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // requiresAuthentication is true for this POST.
        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/admin/onboarding/provision-auth0",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )

        val localVarResponse = request<Any?>(
            localVariableConfig,
            body = localVariableBody,
            headerToRemove = authName
        )

        val localVarWithBody = localVarResponse

        return localVarWithBody
    }
}
