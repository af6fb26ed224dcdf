/*
 * Runs an onboarding check for one banner by sending an authenticated GET whose path contains the
 * banner id. The class supplies its constructor arguments to ApiClient.
 * automationCheckResourceCheck fills the path template, sends no body and no query parameters
 * through request, and returns the Outcome unchanged.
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
open class AdminOnboardingCheckApi (
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debug: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    useCache: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, debug, baseUrlOverride = basePath, retryOnUnauthorized=useCache) {


    @Suppress("UNCHECKED_CAST")
    open suspend fun automationCheckResourceCheck(bannerId: kotlin.String, authName: String? = null) : Outcome<HttpResponseBody, Failure> {
        val localVariableBody: Any? = null

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The {bannerId} placeholder is replaced with the value as given. For example, "b1" gives
        // /api/admin/onboarding/check/b1, and an empty id leaves the path ending in check/.
        val localVariableConfig: RequestConfig<Any?> = RequestConfig(
            method = RequestMethod.GET,
            path = "/api/admin/onboarding/check/{bannerId}".replace("{"+"bannerId"+"}", bannerId),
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
