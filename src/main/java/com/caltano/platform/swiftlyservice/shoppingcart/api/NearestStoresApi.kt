/*
 * Builds and sends one authenticated POST to the shopping cart service's nearest-stores endpoint.
 * The single method turns its optional filters into query parameters and passes the optional
 * request model as the body. Sending, the authorization value and result handling are left to the
 * inherited ApiClient, and its Outcome is returned unchanged.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.api

import com.caltano.platform.swiftlyservice.shoppingcart.model.NearestStoresQueryRequest
import failure.Failure
import app.http.HttpClient
import app.http.HttpResponseBody
import flow.OperationWrapper as ApiConfiguration
import flow.ErrorHandler
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * Constructor arguments go to ApiClient in a different order from their own: errorHandler moves
 * ahead of httpClient, while logging and strict default to false and baseUrl to null.
 */
open class NearestStoresApi(
    configuration: ApiConfiguration?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: ErrorHandler,
    baseUrl: String? = null,
    strict: Boolean = false
) : ApiClient(configuration, errorHandler, httpClient, logging, baseUrl, strict) {

    /**
     * Get nearest stores
     *
     * @param inDeliveryRegion Whether to only return stores in delivery region (optional)
     * @param limit Maximum number of stores to return (optional)
     * @param storeId  (optional)
     * @param nearestStoresQueryRequest  (optional)
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1NearestStoresPost(
        inDeliveryRegion: kotlin.Boolean? = null,
        limit: kotlin.Int? = null,
        storeId: kotlin.String? = null,
        nearestStoresQueryRequest: NearestStoresQueryRequest? = null,
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        // Only non-null filters become query entries, each as a one-element list holding its
        // toString text. For example, limit = 5 and inDeliveryRegion = true give "limit" -> ["5"]
        // and "inDeliveryRegion" -> ["true"], while a null storeId adds no key at all.
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        inDeliveryRegion?.let { query["inDeliveryRegion"] = listOf(it.toString()) }
        limit?.let { query["limit"] = listOf(it.toString()) }
        storeId?.let { query["storeId"] = listOf(it.toString()) }
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val request = RequestConfig(
            method = RequestMethod.POST,
            path = "/shopping-cart/api/v1/nearest-stores",
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        // The body is handed over even when nearestStoresQueryRequest is null, so a call with no
        // arguments still posts to the same path with an empty query map.
        return jsonRequest(request,nearestStoresQueryRequest,authorization)
    }
}
