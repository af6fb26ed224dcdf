/*
 * Wraps two testing endpoints for a stored token. A DELETE addresses one token by its value in the
 * URL path, and a GET looks tokens up by optional query filters. Each method builds a fresh query
 * map and RequestConfig, then hands them, a null body and the optional authToken to the inherited
 * request. It returns that Outcome unchanged and keeps nothing between calls.
 */
package com.caltano.platform.swiftlyservice.consumer.api

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class FirebaseTokenApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    debugging: Boolean = false,
    errorHandler: FlowCollector,
    baseUrl: String? = null,
    isLocal: Boolean = false
) : ApiClient(
    operationWrapper,
    errorHandler,
    httpClient,
    debugging,
    baseUrl,
    isLocal
) {

    open suspend fun testingResourceDeleteFirebaseToken(tokenValue: kotlin.String, apiKey: kotlin.String? = null, authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
            .apply {
                // Inside apply the receiver is the String, but put still resolves to the enclosing
                // map because String has no put. A null apiKey skips the block and adds no key.
                apiKey?.apply { put("apiKey", listOf(apiKey.toString())) }
            }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.DELETE,
            path = "/api/testing/firebase-token/{token-value}".replace("{"+"token-value"+"}", "$tokenValue"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(
            localVariableConfig,
            localVariableBody,
            authToken
        )
    }

    open suspend fun testingResourceGetFirebaseToken(apiKey: kotlin.String? = null, bannerId: kotlin.String? = null, registration: kotlin.String? = null, authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
            .apply {
                // Each non-null filter becomes a one-element list. With only bannerId 7 given the
                // map is {bannerId=[7]}, and with all three null the request carries no query
                // parameters.
                apiKey?.apply { put("apiKey", listOf(apiKey.toString())) }
                bannerId?.apply { put("bannerId", listOf(bannerId.toString())) }
                registration?.apply { put("registration", listOf(registration.toString())) }
            }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/api/testing/firebase-token",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(
            localVariableConfig,
            localVariableBody,
            authToken
        )
    }

}
