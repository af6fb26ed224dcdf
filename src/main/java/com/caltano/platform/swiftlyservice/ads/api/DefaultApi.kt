/*
 * Builds unauthenticated GET requests for three ad lookup paths and hands each to the inherited
 * ApiClient request method, which returns the raw HTTP body wrapped in an Outcome. Each method
 * fills a path template with its string arguments, collects any optional query parameters into a
 * map and sends an empty header map. The body is returned undecoded; parseAsDto can turn it into a
 * typed result.
 */
package com.caltano.platform.swiftlyservice.ads.api

import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

open class DefaultApi: ApiClient {

    constructor(
        operationWrapper: OperationWrapper?, httpClient: HttpClient, logRequests: Boolean = false,
        errorHandler: FlowCollector,
        baseUrl: String? = null,
        useCache: Boolean = false
    ) : super(
        authorizedRequester = operationWrapper, httpClient = httpClient, forceAcceptHalJson = logRequests,
        errorHandler = errorHandler,
        baseUrlOverride = baseUrl,
        retryOnUnauthorized = useCache
    )


    open suspend fun adsNidPidGet(nid: String, pid: String, body: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // Path arguments are substituted into the template as given, so nid "n1" and pid "p7" give
        // "/ads/n1/p7".
        val localVariableConfig = RequestConfig<Any?>(
            RequestMethod.GET,
            "/ads/{nid}/{pid}".replace("{nid}", "$nid").replace("{pid}", "$pid"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, body)
    }

    open suspend fun adsNidSidPidGet(nid: String, pid: String, sid: String, body: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery = mutableMapOf<String, List<String>>()
        val localVariableHeaders = mutableMapOf<String, String>()

        // The template order is nid, sid, pid, unlike the parameter order nid, pid, sid.
        // Placeholders are matched by name, so nid "a", pid "b" and sid "c" give "/ads/a/c/b".
        val localVariableConfig = RequestConfig<Any?>(
            RequestMethod.GET,
            "/ads/{nid}/{sid}/{pid}".replace("{nid}", "$nid").replace("{pid}", "$pid").replace("{sid}", "$sid"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, body)
    }

    open suspend fun adsV2SiteIdScreenNamePlacementIdGet(placementId: String, screenName: String, siteId: String, ca: String? = null,
    search: String? = null, body: String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery = mutableMapOf<String, List<String>>()
        // Each optional parameter is added only when it is non-null, as a one-element list. With
        // ca "x" and search null the query map is {"ca": ["x"]}, and with both null it stays
        // empty.
        if (ca != null) {
            localVariableQuery["ca"] = listOf(ca)
        }
        if (search != null) {
            localVariableQuery["search"] = listOf(search)
        }
        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableConfig = RequestConfig<Any?>(
            RequestMethod.GET,
            "/ads/v2/{siteId}/{screenName}/{placementId}".replace("{placementId}", "$placementId")
                .replace("{screenName}", "$screenName").replace("{siteId}", "$siteId"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false
        )

        // body is forwarded unchanged to request, together with a null second argument.
        return request(localVariableConfig, null, body)
    }

}
