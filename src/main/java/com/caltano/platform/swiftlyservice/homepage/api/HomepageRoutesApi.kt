/*
 * Wraps one GET endpoint for active homepage content on top of the shared ApiClient, which
 * receives every constructor argument. getActiveContent builds a RequestConfig from its optional
 * inputs and passes it, with no body, to the inherited request, returning that Outcome unchanged.
 */
package com.caltano.platform.swiftlyservice.homepage.api

import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome
import app.http.HttpClient
import app.http.HttpResponseBody

open class HomepageRoutesApi(operationWrapper: OperationWrapper?,
                        httpClient: HttpClient,
                        verbose: Boolean = false,
                        errorHandler: FlowCollector,
                        basePath: kotlin.String? = null,
                        strict: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, verbose, basePath, strict) {
    /**
     * Get the active homepage content
     * @param contentTypes  (optional)
     * @param screenName  (optional)
     * @return the outcome of the request
     */
    open suspend fun getActiveContent(contentTypes: kotlin.String? = null, screenName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
            .apply {
                // A null contentTypes leaves the query map empty, so the parameter is left out
                // rather than sent blank. A non-null value is sent as a one-element list.
                if (contentTypes != null) {
                    put("contentTypes", listOf(contentTypes.toString()))
                }
            }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/homepage/api/v2/content",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false
        )

        // screenName is not added to the query. It goes to request as a separate argument, after
        // the null body.
        return request(
            localVariableConfig,
            null,
            screenName
        )
    }

}
