/*
 * Wraps the managed-query admin endpoints under /search/api/v1/admin/config/query, one suspend
 * method per call. Each method fills a query map, a header map and a RequestConfig with the HTTP
 * method and path, then hands them with the optional authToken to the inherited request or
 * jsonRequest. Each returns that call's Outcome directly: either the undecoded HttpResponse or an
 * ApiError. Only deleteManagedQuery and getManagedQuery put an id into the path, and only
 * deleteManagedQuery sends a header.
 */
package com.caltano.platform.swiftlyservice.search.api

import com.caltano.platform.swiftlyservice.search.model.ManagedQuery

import failure.Failure as ApiError

import app.http.HttpClient
import app.http.HttpResponseBody as HttpResponse

import flow.OperationWrapper as ClientConfig
import flow.ErrorHandler

import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig

import outcome.Outcome

/**
 * The constructor arguments are passed on to ApiClient in a different order (errorHandler before
 * httpClient), so keep that order if the base signature changes.
 */
open class ManagedQueryApi(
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
    * Delete a managed query
    * 
    * @param id 
    * @param ifMatch Value sent in the etag header
    * @param authToken Token for the request (optional)
    * @return the response or an error
    */
    @Suppress("ReturnCount")
    open suspend fun deleteManagedQuery(id: kotlin.String, ifMatch: kotlin.String, authToken: kotlin.String? = null) : Outcome<HttpResponse, out ApiError>  {

        // This stays empty because the delete call takes no query parameters.
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()

        // ifMatch is non-nullable, so the let block always runs and every delete sends an "etag"
        // header holding the ifMatch value unchanged.
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>().apply { ifMatch?.let { this["etag"] = ifMatch } }

        // "{"+"id"+"}" builds the literal "{id}", and replace inserts id verbatim, so id q1 gives
        // /search/api/v1/admin/config/query/q1.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            org.openapitools.client.infrastructure.RequestMethod.DELETE,
            "/search/api/v1/admin/config/query/{id}".replace("{"+"id"+"}", "$id"),
            localVariableHeaders,
            localVariableQuery,
            true,
        )

        // There is no body here (null); the Outcome from request is returned without decoding.
        @Suppress("UNCHECKED_CAST")
        return request(
            localVariableConfig,
            null,
            authToken
        )
    }

    /**
    * Fetch all managed queries
    * 
    * @param authToken Token for the request (optional)
    * @return the response or an error
    */
    @Suppress("ReturnCount")
    open suspend fun getAllManagedQueries(authToken: kotlin.String? = null) : Outcome<HttpResponse, out ApiError>  {

        // The list call takes no query parameters.
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // GET on the collection path, which upsertManagedQuery also uses with POST.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            org.openapitools.client.infrastructure.RequestMethod.GET,
            "/search/api/v1/admin/config/query",
            localVariableHeaders,
            localVariableQuery,
            true,
        )

        // The raw response is returned, so callers decode the list of queries themselves.
        @Suppress("UNCHECKED_CAST")
        return request(
            localVariableConfig,
            null,
            authToken
        )
    }

    /**
    * Fetch a single managed query
    * 
    * @param id 
    * @param authToken Token for the request (optional)
    * @return the response or an error
    */
    @Suppress("ReturnCount")
    open suspend fun getManagedQuery(id: kotlin.String, authToken: kotlin.String? = null) : Outcome<HttpResponse, out ApiError>  {

        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        // Same path template as deleteManagedQuery, but a GET with no etag header.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            org.openapitools.client.infrastructure.RequestMethod.GET,
            "/search/api/v1/admin/config/query/{id}".replace("{"+"id"+"}", "$id"),
            localVariableHeaders,
            localVariableQuery,
            true,
        )

        // As with the other reads, no body is sent and the response is not parsed.
        @Suppress("UNCHECKED_CAST")
        return request(
            localVariableConfig,
            null,
            authToken
        )
    }

    /**
    * Create or update a managed query
    * 
    * @param managedQuery 
    * @param authToken Token for the request (optional)
    * @return the response or an error
    */
    @Suppress("ReturnCount")
    open suspend fun upsertManagedQuery(managedQuery: ManagedQuery, authToken: kotlin.String? = null) : Outcome<HttpResponse, out ApiError>  {

        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()

        // Upsert sends no etag header, unlike delete.
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf<kotlin.String, kotlin.String>()

        val localVariableConfig = RequestConfig<kotlin.Any?>(
            org.openapitools.client.infrastructure.RequestMethod.POST,
            "/search/api/v1/admin/config/query",
            localVariableHeaders,
            localVariableQuery,
            true,
        )

        // This is the only method that calls jsonRequest, passing managedQuery as the request
        // body.
        @Suppress("UNCHECKED_CAST")
        return jsonRequest(
            localVariableConfig,
            managedQuery,
            authToken
        )
    }

}
