/*
 * Wraps two authenticated GET calls about the shopper's default delivery address: one fetches the
 * address and the other lists stores near it. Each call builds a RequestConfig with an empty
 * header map. It passes that config to the inherited request method with no body and the caller's
 * authorization value, and returns the Outcome as is. Neither call depends on the other, so they
 * can be made in any order.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.api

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
 * Takes the same constructor arguments as the other API classes and passes them to ApiClient with
 * errorHandler placed before httpClient.
 */
open class ShoppersAddressApi(
    configuration: ApiConfiguration?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: ErrorHandler,
    baseUrl: String? = null,
    strict: Boolean = false
) : ApiClient(configuration, errorHandler, httpClient, logging, baseUrl, strict) {

    /**
     * Get default delivery address
     *
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1AddressesDefaultGet(
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val request = RequestConfig(
            method = RequestMethod.GET,
            path = "/shopping-cart/api/v1/addresses/default",
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        // A null body is passed because this GET carries no payload; only the path and
        // authorization reach the inherited request.
        return request(request, null,authorization)
    }
    /**
     * Get nearest stores near the default delivery address
     *
     * @param inDeliveryRegion Whether to only return stores in delivery region (optional)
     * @param limit Maximum number of stores to return (optional)
     * @param storeId  (optional)
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1AddressesDefaultNearestStoresGet(
        inDeliveryRegion: kotlin.Boolean? = null,
        limit: kotlin.Int? = null,
        storeId: kotlin.String? = null,
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        // The filters follow the same rule as the POST nearest-stores call but travel on a GET
        // with no body. A null argument leaves its key out, so calling with only limit = 3 gives a
        // query map holding just "limit" -> ["3"].
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        inDeliveryRegion?.let { query["inDeliveryRegion"] = listOf(it.toString()) }
        limit?.let { query["limit"] = listOf(it.toString()) }
        storeId?.let { query["storeId"] = listOf(it.toString()) }
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val request = RequestConfig(
            method = RequestMethod.GET,
            path = "/shopping-cart/api/v1/addresses/default/nearest-stores",
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        return request(request, null,authorization)
    }
}
