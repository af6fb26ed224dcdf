package com.caltano.platform.swiftlyservice.search.api

import app.http.HttpClient
import app.http.HttpResponseBody
import flow.OperationWrapper
import kotlin.collections.listOf
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import org.openapitools.client.infrastructure.toMultiValue
import outcome.Outcome
import failure.Failure
import flow.FlowCollector as AdsRepository

/**
 * Client for the search routes. Every method builds its query map from the arguments and leaves
 * out optional ones that are null. It then sends a GET with requiresAuthentication set and no
 * body, and returns an Outcome holding either the response body or a Failure.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER", "UNUSED_VARIABLE")
open class SearchRouteApi(operationWrapper: OperationWrapper?,httpClient: HttpClient,logEnabled: Boolean = false,errorHandler: AdsRepository, tag: String? = null,followRedirects: Boolean = false) : ApiClient( operationWrapper, errorHandler, httpClient, logEnabled, tag, followRedirects) {

    /**
    * Searches all collections.
    * @param query search phrase, sent as q
    * @param store store id, sent as store (optional)
    * @param limit number of results, sent as limit (optional)
    * @param offset result offset, sent as offset (optional)
    * @param next continuation id, sent as next (optional)
    * @param brand product brand name, sent as brand (optional)
    * @param inStock sent as instock (optional)
    * @param filter filters, sent as multiple filter values (optional)
    * @param flags request flags, sent as multiple flags values (optional)
    * @param authName auth name passed to the request
    */
    open suspend fun  queryAll(query: String, store: String? = null, limit: Int? = null, offset: Int? = null, next: String? = null, brand: String? = null, inStock: Boolean? = null, filter: List<String>? = null, flags: List<String>? = null, authName: String? = null) : Outcome<HttpResponseBody, out Failure> { 

        // mutableMapOf keeps insertion order, so parameters go out in the order added below. Keys
        // whose argument is null are never added, and the server sees them as absent rather than
        // empty.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // query is non-null in the signature, so q is always sent and this check never skips it.
        if (query != null) {
            localVariableQuery["q"] = listOf("$query")
        }
        if (store != null) {
            localVariableQuery["store"] = listOf("$store")
        }
        // limit and offset are sent as decimal strings, so 20 becomes limit=20. No range is
        // checked here, and negative values reach the server as given.
        if (limit != null) {
            localVariableQuery["limit"] = listOf("$limit")
        }
        if (offset != null) {
            localVariableQuery["offset"] = listOf("$offset")
        }
        // next is passed through as given. It can be set together with offset, and then both are
        // sent.
        if (next != null) {
            localVariableQuery["next"] = listOf("$next")
        }
        if (brand != null) {
            localVariableQuery["brand"] = listOf("$brand")
        }
        if (inStock != null) {
            // The Boolean is sent in its string form, so inStock = true becomes instock=true.
            localVariableQuery["instock"] = listOf("$inStock")
        }
        if (filter != null) {
            // The "multi" format repeats the key once per element, so listOf("a", "b") is sent as
            // filter=a&filter=b rather than as one comma-joined value.
            localVariableQuery["filter"] = toMultiValue(filter!!, "multi")
        }
        if (flags != null) {
            localVariableQuery["flags"] = toMultiValue(flags!!, "multi")
        }

        // No extra headers are set here. The call is marked as authenticated by
        // requiresAuthentication and authName.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The query and header maps are created anew on every call, so no two requests share them.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/search/api/v1/all",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )
        // null is the request body, since a GET carries none. authName is passed through
        // unchanged.
        return request(localVariableConfig,null,authName)
    }
    /**
    * Queries coupon categories.
    * @param category category name, sent as cat
    * @param store store id, sent as store (optional)
    * @param limit number of results, sent as limit (optional)
    * @param offset result offset, sent as offset (optional)
    * @param next continuation id, sent as next (optional)
    * @param brand product brand name, sent as brand (optional)
    * @param filter filters, sent as multiple filter values (optional)
    * @param flags request flags, sent as multiple flags values (optional)
    * @param authName auth name passed to the request
    */
    open suspend fun  queryCouponCategories(category: String, store: String? = null, limit: Int? = null, offset: Int? = null, next: String? = null, brand: String? = null, filter: List<String>? = null, flags: List<String>? = null, authName: String? = null) : Outcome<HttpResponseBody, out Failure> { 

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // category is non-null in the signature, so cat is always sent. This endpoint takes cat in
        // place of q and has no instock parameter.
        if (category != null) {
            localVariableQuery["cat"] = listOf("$category")
        }
        if (store != null) {
            localVariableQuery["store"] = listOf("$store")
        }
        if (limit != null) {
            localVariableQuery["limit"] = listOf("$limit")
        }
        if (offset != null) {
            localVariableQuery["offset"] = listOf("$offset")
        }
        if (next != null) {
            localVariableQuery["next"] = listOf("$next")
        }
        if (brand != null) {
            localVariableQuery["brand"] = listOf("$brand")
        }
        if (filter != null) {
            localVariableQuery["filter"] = toMultiValue(filter!!, "multi")
        }
        if (flags != null) {
            localVariableQuery["flags"] = toMultiValue(flags!!, "multi")
        }

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Differs from queryCoupons only in the path and in sending cat in place of q.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/search/api/v1/coupons/categories",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )
        return request(localVariableConfig,null,authName)
    }
    /**
    * Searches coupons.
    * @param query search phrase, sent as q
    * @param store store id, sent as store (optional)
    * @param limit number of results, sent as limit (optional)
    * @param offset result offset, sent as offset (optional)
    * @param next continuation id, sent as next (optional)
    * @param brand product brand name, sent as brand (optional)
    * @param filter filters, sent as multiple filter values (optional)
    * @param flags request flags, sent as multiple flags values (optional)
    * @param authName auth name passed to the request
    */
    open suspend fun  queryCoupons(query: String, store: String? = null, limit: Int? = null, offset: Int? = null, next: String? = null, brand: String? = null, filter: List<String>? = null, flags: List<String>? = null, authName: String? = null) : Outcome<HttpResponseBody, out Failure> { 

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // q is always sent, since query is non-null. Coupon search has no instock parameter,
        // unlike the product routes.
        if (query != null) {
            localVariableQuery["q"] = listOf("$query")
        }
        if (store != null) {
            localVariableQuery["store"] = listOf("$store")
        }
        if (limit != null) {
            localVariableQuery["limit"] = listOf("$limit")
        }
        if (offset != null) {
            localVariableQuery["offset"] = listOf("$offset")
        }
        if (next != null) {
            localVariableQuery["next"] = listOf("$next")
        }
        if (brand != null) {
            localVariableQuery["brand"] = listOf("$brand")
        }
        if (filter != null) {
            localVariableQuery["filter"] = toMultiValue(filter!!, "multi")
        }
        if (flags != null) {
            localVariableQuery["flags"] = toMultiValue(flags!!, "multi")
        }

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/search/api/v1/coupons",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )
        return request(localVariableConfig,null,authName)
    }
    /**
    * Searches products.
    * @param query search phrase, sent as q
    * @param store store id, sent as store (optional)
    * @param limit number of results, sent as limit (optional)
    * @param offset result offset, sent as offset (optional)
    * @param next continuation id, sent as next (optional)
    * @param brand product brand name, sent as brand (optional)
    * @param inStock sent as instock (optional)
    * @param filter filters, sent as multiple filter values (optional)
    * @param flags request flags, sent as multiple flags values (optional)
    * @param authName auth name passed to the request
    */
    open suspend fun  queryProducts(query: String, store: String? = null, limit: Int? = null, offset: Int? = null, next: String? = null, brand: String? = null, inStock: Boolean? = null, filter: List<String>? = null, flags: List<String>? = null, authName: String? = null) : Outcome<HttpResponseBody, out Failure> { 

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        if (query != null) {
            localVariableQuery["q"] = listOf("$query")
        }
        if (store != null) {
            localVariableQuery["store"] = listOf("$store")
        }
        if (limit != null) {
            localVariableQuery["limit"] = listOf("$limit")
        }
        if (offset != null) {
            localVariableQuery["offset"] = listOf("$offset")
        }
        if (next != null) {
            localVariableQuery["next"] = listOf("$next")
        }
        if (brand != null) {
            localVariableQuery["brand"] = listOf("$brand")
        }
        if (inStock != null) {
            localVariableQuery["instock"] = listOf("$inStock")
        }
        if (filter != null) {
            localVariableQuery["filter"] = toMultiValue(filter!!, "multi")
        }
        if (flags != null) {
            localVariableQuery["flags"] = toMultiValue(flags!!, "multi")
        }

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // Same query set as queryAll, only the path differs.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/search/api/v1/products",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )
        return request(localVariableConfig,null,authName)
    }
    /**
    * Queries products by category.
    * @param category category name, sent as cat
    * @param store store id, sent as store (optional)
    * @param limit number of results, sent as limit (optional)
    * @param offset result offset, sent as offset (optional)
    * @param next continuation id, sent as next (optional)
    * @param brand product brand name, sent as brand (optional)
    * @param inStock sent as instock (optional)
    * @param filter filters, sent as multiple filter values (optional)
    * @param flags request flags, sent as multiple flags values (optional)
    * @param authName auth name passed to the request
    */
    open suspend fun  queryProductsByCategory(category: String, store: String? = null, limit: Int? = null, offset: Int? = null, next: String? = null, brand: String? = null, inStock: Boolean? = null, filter: List<String>? = null, flags: List<String>? = null, authName: String? = null) : Outcome<HttpResponseBody, out Failure> { 

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // cat is always sent, since category is non-null. instock is supported here, unlike on the
        // coupon category route.
        if (category != null) {
            localVariableQuery["cat"] = listOf("$category")
        }
        if (store != null) {
            localVariableQuery["store"] = listOf("$store")
        }
        if (limit != null) {
            localVariableQuery["limit"] = listOf("$limit")
        }
        if (offset != null) {
            localVariableQuery["offset"] = listOf("$offset")
        }
        if (next != null) {
            localVariableQuery["next"] = listOf("$next")
        }
        if (brand != null) {
            localVariableQuery["brand"] = listOf("$brand")
        }
        if (inStock != null) {
            localVariableQuery["instock"] = listOf("$inStock")
        }
        if (filter != null) {
            localVariableQuery["filter"] = toMultiValue(filter!!, "multi")
        }
        if (flags != null) {
            localVariableQuery["flags"] = toMultiValue(flags!!, "multi")
        }

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/search/api/v1/products/categories",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )
        return request(localVariableConfig,null,authName)
    }
    /**
    * Queries products by category, grouped.
    * @param category category name, sent as cat
    * @param store store id, sent as store (optional)
    * @param limit number of results, sent as limit (optional)
    * @param offset result offset, sent as offset (optional)
    * @param next continuation id, sent as next (optional)
    * @param filter filters, sent as multiple filter values (optional)
    * @param flags request flags, sent as multiple flags values (optional)
    * @param authName auth name passed to the request
    */
    open suspend fun  queryProductsByCategoryGrouped(category: String, store: String? = null, limit: Int? = null, offset: Int? = null, next: String? = null, filter: List<String>? = null, flags: List<String>? = null, authName: String? = null) : Outcome<HttpResponseBody, out Failure> { 

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // cat is always sent, since category is non-null. This grouped variant accepts neither
        // brand nor instock, so neither can be passed.
        if (category != null) {
            localVariableQuery["cat"] = listOf("$category")
        }
        if (store != null) {
            localVariableQuery["store"] = listOf("$store")
        }
        if (limit != null) {
            localVariableQuery["limit"] = listOf("$limit")
        }
        if (offset != null) {
            localVariableQuery["offset"] = listOf("$offset")
        }
        if (next != null) {
            localVariableQuery["next"] = listOf("$next")
        }
        if (filter != null) {
            localVariableQuery["filter"] = toMultiValue(filter!!, "multi")
        }
        if (flags != null) {
            localVariableQuery["flags"] = toMultiValue(flags!!, "multi")
        }

        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()

        // The path is the category route plus /grouped. Its query set is the ungrouped one without
        // brand and instock.
        val localVariableConfig = RequestConfig<Any?>(
            method = RequestMethod.GET,
            path = "/search/api/v1/products/categories/grouped",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = true
        )
        return request(localVariableConfig,null,authName)
    }
}
