/*
 * Queries the store list with a GET on /api/stores, filtered by optional location and client
 * parameters and carrying an optional continuation value. Only non-null arguments become query
 * parameters, each as a one-element list. The config and a null body then go to the inherited
 * request with the optional authToken, and the raw response comes back in an Outcome.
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

open class StoresSelfApi(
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

    open suspend fun storesShopperResourceQuery(continuation: kotlin.String? = null, locationLatLng: kotlin.String? = null, locationZipCode: kotlin.String? = null, clientType: kotlin.String? = null, authToken: String? = null): Outcome<HttpResponseBody, out Failure> {
        val localVariableBody: Any? = null
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf<String, List<String>>()
            .apply {
                // mutableMapOf keeps insertion order, so parameters follow these lines. With
                // continuation c1 and locationZipCode 10001 the map is {continuation=[c1],
                // locationZipCode=[10001]}. locationLatLng is sent as the caller's single string
                // without being split.
                continuation?.apply { put("continuation", listOf(continuation.toString())) }
                locationLatLng?.apply { put("locationLatLng", listOf(locationLatLng.toString())) }
                locationZipCode?.apply { put("locationZipCode", listOf(locationZipCode.toString())) }
                clientType?.apply { put("clientType", listOf(clientType.toString())) }
            }
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/api/stores",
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
