package com.caltano.platform.swiftlyservice.search.api

import failure.Failure as ApiError

import app.http.HttpClient
import app.http.HttpResponseBody as HttpResponse

import flow.OperationWrapper as ClientConfig
import flow.ErrorHandler

import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.toMultiValue

import outcome.Outcome

/**
 * All three searches share one shape: a GET whose query string holds only the non-null arguments,
 * with no extra headers and no body.
 */
open class AdminSearchApi(
    config: ClientConfig?,
    httpClient: HttpClient,
    useSsl: Boolean = false,
    errorHandler: ErrorHandler,
    basePath: String? = null,
    isVerbose: Boolean = false,
) : ApiClient(
    config,
    errorHandler,
    httpClient,
    useSsl,
    basePath,
    isVerbose,
) {
    /**
    * Query coupons
    * @param `query` 
    * @param store  (optional)
    * @param limit Max results (optional)
    * @param offset Pagination offset (optional)
    * @param filter Filter expressions (optional)
    * @param managed Apply managed query overrides (optional, default to true)
    * @param debug Debug flag (optional, default to false)
    * @param authToken Token for the request (optional)
    * @return the response or an error
    */
    @Suppress("ReturnCount")
    open suspend fun adminQueryCoupons(`query`: kotlin.String, store: kotlin.String? = null, limit: kotlin.Int? = null, offset: kotlin.Int? = null, filter: kotlin.collections.List<kotlin.String>? = null, managed: kotlin.Boolean? = true, debug: kotlin.Boolean? = false, authToken: kotlin.String? = null) : Outcome<HttpResponse, out ApiError>  {

        // `query` is non-null, so this let always runs and "q" is always sent, even when it is an
        // empty string.
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>().apply { `query`?.let {
                    this["q"] = listOf(`query`)
                }
                
                store?.let {
                    this["store"] = listOf(store)
                }
                
                // Numbers go out as decimal text with no range check; a negative limit or offset
                // is sent as is.
                limit?.let {
                    this["limit"] = listOf(limit.toString()) 
                }
                
                offset?.let {
                    this["offset"] = listOf(offset.toString()) 
                }
                
                // The "multi" format keeps one entry per filter, so two filters become two
                // repeated "filter" values rather than one joined string. An empty list still adds
                // the key, holding no values.
                filter?.let {
                        this["filter"] = toMultiValue(filter, "multi")
                        }
                
                // managed defaults to true, so "managed=true" is sent unless a caller passes null
                // to drop it.
                managed?.let {
                    this["managed"] = listOf(managed.toString()) 
                }
                
                // Likewise debug goes out as "debug=false" by default; only an explicit null omits
                // it.
                debug?.let {
                    this["debug"] = listOf(debug.toString()) 
                }
                }

        // No headers are set; the token is handed to request separately as authToken.
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            org.openapitools.client.infrastructure.RequestMethod.GET,
            "/search/api/v1/admin/coupons",
            localVariableHeaders,
            localVariableQuery,
            true,
        )

        // A GET carries no body, hence null; a null authToken is passed through unchanged.
        @Suppress("UNCHECKED_CAST")
        return request(
            localVariableConfig,
            null,
            authToken
        )
    }

    /**
    * Query products
    * @param `query` 
    * @param store  (optional)
    * @param limit Max results (optional)
    * @param offset Pagination offset (optional)
    * @param filter Filter expressions (optional)
    * @param managed Apply managed query overrides (optional, default to true)
    * @param debug Debug flag (optional, default to false)
    * @param authToken Token for the request (optional)
    * @return the response or an error
    */
    @Suppress("ReturnCount")
    open suspend fun adminQueryProducts(`query`: kotlin.String, store: kotlin.String? = null, limit: kotlin.Int? = null, offset: kotlin.Int? = null, filter: kotlin.collections.List<kotlin.String>? = null, managed: kotlin.Boolean? = true, debug: kotlin.Boolean? = false, authToken: kotlin.String? = null) : Outcome<HttpResponse, out ApiError>  {

        // Same assembly as adminQueryCoupons; only the path differs, so keep both in step when
        // parameters change.
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>().apply { `query`?.let {
                    this["q"] = listOf(`query`)
                }
                
                store?.let {
                    this["store"] = listOf(store)
                }
                
                limit?.let {
                    this["limit"] = listOf(limit.toString()) 
                }
                
                offset?.let {
                    this["offset"] = listOf(offset.toString()) 
                }
                
                filter?.let {
                        this["filter"] = toMultiValue(filter, "multi")
                        }
                
                managed?.let {
                    this["managed"] = listOf(managed.toString()) 
                }
                
                debug?.let {
                    this["debug"] = listOf(debug.toString()) 
                }
                }

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            org.openapitools.client.infrastructure.RequestMethod.GET,
            "/search/api/v1/admin/products",
            localVariableHeaders,
            localVariableQuery,
            true,
        )

        @Suppress("UNCHECKED_CAST")
        return request(
            localVariableConfig,
            null,
            authToken
        )
    }

    /**
    * Query products by category
    * @param category 
    * @param store  (optional)
    * @param limit Max results (optional)
    * @param offset Pagination offset (optional)
    * @param filter Filter expressions (optional)
    * @param managed Apply managed query overrides (optional, default to true)
    * @param debug Debug flag (optional, default to false)
    * @param authToken Token for the request (optional)
    * @return the response or an error
    */
    @Suppress("ReturnCount")
    open suspend fun adminQueryProductsByCategory(category: kotlin.String, store: kotlin.String? = null, limit: kotlin.Int? = null, offset: kotlin.Int? = null, filter: kotlin.collections.List<kotlin.String>? = null, managed: kotlin.Boolean? = true, debug: kotlin.Boolean? = false, authToken: kotlin.String? = null) : Outcome<HttpResponse, out ApiError>  {

        // Here the required argument goes out under the key "cat", not "q", and is always present.
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>().apply { category?.let {
                    this["cat"] = listOf(category)
                }
                
                store?.let {
                    this["store"] = listOf(store)
                }
                
                limit?.let {
                    this["limit"] = listOf(limit.toString()) 
                }
                
                offset?.let {
                    this["offset"] = listOf(offset.toString()) 
                }
                
                filter?.let {
                        this["filter"] = toMultiValue(filter, "multi")
                        }
                
                managed?.let {
                    this["managed"] = listOf(managed.toString()) 
                }
                
                debug?.let {
                    this["debug"] = listOf(debug.toString()) 
                }
                }

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            org.openapitools.client.infrastructure.RequestMethod.GET,
            "/search/api/v1/admin/products/categories",
            localVariableHeaders,
            localVariableQuery,
            true,
        )

        // Same call as the other two searches: no body, and authToken passed through unchanged.
        @Suppress("UNCHECKED_CAST")
        return request(
            localVariableConfig,
            null,
            authToken
        )
    }

}
