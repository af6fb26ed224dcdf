/*
 * Triggers the firebase provisioning step of onboarding with an authenticated POST that has no
 * body or parameters. The class supplies its constructor arguments to ApiClient.
 * automationFirebaseResourceProvision builds a fixed RequestConfig and sends it through request.
 * It returns the Outcome as received.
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
open class AdminOnboardingProvisionFirebaseApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debug: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    useCache: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, debug, baseUrlOverride = basePath, retryOnUnauthorized=useCache) {

    @Suppress("UNCHECKED_CAST")
    open suspend fun automationFirebaseResourceProvision(authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        // The body is null and the query and header maps are empty. authName is the only per-call
        // value and is forwarded as headerToRemove.
        val localVariableBody: Any? = null

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.POST,
            path = "/api/admin/onboarding/provision-firebase",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )

        // This call uses request rather than jsonRequest, as the other body-less calls do.
        val localVarResponse = request<Any?>(
            localVariableConfig,
            body = localVariableBody,
            headerToRemove = authName
        )

        val localVarWithBody = localVarResponse

        return localVarWithBody
    }
}
