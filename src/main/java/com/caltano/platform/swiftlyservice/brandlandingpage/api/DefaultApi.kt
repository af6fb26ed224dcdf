/*
 * Exposes the landing-page ad endpoints as suspend calls. Each call builds a RequestConfig from an
 * HTTP method, a path with its segments filled in, an optional query map, an empty header map and
 * requiresAuthentication set to false. It then passes that config to the inherited request or
 * jsonRequest and returns an Outcome holding the raw HttpResponseBody or a Failure. The GET calls
 * send no body, while POST and PUT pass a LandingPage to jsonRequest. Every call forwards its
 * token argument unchanged as headerToRemove.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.api

import app.http.HttpClient
import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.brandlandingpage.model.LandingPage
import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer
import outcome.Outcome
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod

/**
 * The constructor hands its arguments to ApiClient in a different order from its own parameter
 * list: the error handler comes before the HTTP client. A subclass overriding any of the open
 * methods takes over the whole request building for that endpoint.
 */
open class DefaultApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    verbose: Boolean = false,
    errorHandler: FlowCollector,
    baseUrl: String? = null,
    cached: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, verbose, baseUrl, cached) {

    /**
     * @param siteId  (optional)
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun adsLandingPageAdNameNamePlacementPlacementGet(name: kotlin.String, placement: kotlin.String, siteId: kotlin.String? = null, token: String? = null): Outcome<HttpResponseBody, out Failure> {
    
        // Query values are lists, so one key could carry several values, but every method here
        // stores at most one.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
                // When siteId is null no siteId key is added, so the request has no query string.
                // Given "s1", the map becomes siteId to [s1].
                siteId?.apply { localVariableQuery["siteId"] = listOf("$siteId") }
        
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableMethod: RequestMethod = RequestMethod.GET
        // Placeholders are replaced as plain text, case-sensitively, with the raw argument values.
        // No encoding is applied here. For example, name "summer" and placement "top" give
        // /ads/landingPage/ad/name/summer/placement/top.
        val localVariablePath = "/ads/landingPage/ad/name/{name}/placement/{placement}".replace("{"+"name"+"}", "$name", false).replace("{"+"placement"+"}", "$placement", false)
        // Every config in this class sets requiresAuthentication to false. The token reaches the
        // client only through headerToRemove.
        val localVariableConfig = RequestConfig(
            method = localVariableMethod,
            path = localVariablePath,
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request(
            apiRequest = localVariableConfig,
            body = null,
            headerToRemove = token
        )
    }

    /**
     * Fetches the landing-page collection with a fixed path, no query parameters and no body.
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun adsLandingPageGet(token: String? = null): Outcome<HttpResponseBody, out Failure> {
    
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableMethod: RequestMethod = RequestMethod.GET
        val localVariablePath = "/ads/landingPage"
        val localVariableConfig = RequestConfig(
            method = localVariableMethod,
            path = localVariablePath,
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<HttpResponseBody>(
            apiRequest = localVariableConfig,
            body = null,
            headerToRemove = token
        )
    }

    /**
     * Fetches one landing page by id, placed in the path.
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun adsLandingPageIdIdGet(id: kotlin.String, token: String? = null): Outcome<HttpResponseBody, out Failure> {
    
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableMethod: RequestMethod = RequestMethod.GET
        // The id goes into the path unaltered. An id of "42" produces /ads/landingPage/id/42.
        val localVariablePath = "/ads/landingPage/id/{id}".replace("{"+"id"+"}", "$id", false)
        val localVariableConfig = RequestConfig(
            method = localVariableMethod,
            path = localVariablePath,
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request(
            apiRequest = localVariableConfig,
            body = null,
            headerToRemove = token
        )
    }

    /**
     * Requests the ids endpoint. Like every method here, it returns the undecoded response body
     * rather than a parsed list.
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun adsLandingPageIdsGet(token: String? = null): Outcome<HttpResponseBody, out Failure> {
    
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableMethod: RequestMethod = RequestMethod.GET
        val localVariablePath = "/ads/landingPage/ids"
        val localVariableConfig = RequestConfig(
            method = localVariableMethod,
            path = localVariablePath,
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<HttpResponseBody>(
            apiRequest = localVariableConfig,
            body = null,
            headerToRemove = token
        )
    }

    /**
     * @param siteId  (optional)
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun adsLandingPageNameNamePlacementPlacementGet(name: kotlin.String, placement: kotlin.String, siteId: kotlin.String? = null, token: String? = null): Outcome<HttpResponseBody, out Failure> {
    
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
                siteId?.apply { localVariableQuery["siteId"] = listOf("$siteId") }
        
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableMethod: RequestMethod = RequestMethod.GET
        // Name is substituted before placement, so the result is built left to right. For example,
        // name "home" and placement "left" give /ads/landingPage/name/home/placement/left.
        val localVariablePath = "/ads/landingPage/name/{name}/placement/{placement}".replace("{"+"name"+"}", "$name", false).replace("{"+"placement"+"}", "$placement", false)
        val localVariableConfig = RequestConfig(
            method = localVariableMethod,
            path = localVariablePath,
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request(
            apiRequest = localVariableConfig,
            body = null,
            headerToRemove = token
        )
    }

    /**
     * @param page  (optional)
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun adsLandingPagePost(page: LandingPage? = null, token: String? = null): Outcome<HttpResponseBody, out Failure> {
    
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableMethod: RequestMethod = RequestMethod.POST
        val localVariablePath = "/ads/landingPage"
        val localVariableConfig = RequestConfig(
            method = localVariableMethod,
            path = localVariablePath,
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return jsonRequest(
            apiRequest = localVariableConfig,
            body = page,
            headerToRemove = token
        )
    }

    /**
     * @param page  (optional)
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun adsLandingPagePut(page: LandingPage? = null, token: String? = null): Outcome<HttpResponseBody, out Failure> {
    
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        val localVariableMethod: RequestMethod = RequestMethod.PUT
        val localVariablePath = "/ads/landingPage"
        val localVariableConfig = RequestConfig(
            method = localVariableMethod,
            path = localVariablePath,
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return jsonRequest(
            apiRequest = localVariableConfig,
            body = page,
            headerToRemove = token
        )
    }

    /**
     * Wraps a list of LandingPage so that it serializes as a bare JSON array rather than an object
     * with a value field.
     */
    @Serializable(with = AdsLandingPageGetResponse.Companion::class)
    @Suppress("UNUSED")
    private class AdsLandingPageGetResponse(
        val value: List<LandingPage>,
    ) {
        /**
         * The companion object acts as the custom serializer, which is why the Serializable
         * annotation points at Companion.
         */
        companion object: KSerializer<AdsLandingPageGetResponse> {
            /**
             * Delegates all work to the built-in list serializer. The descriptor, encoding and
             * decoding are all those of List of LandingPage.
             */
            private val serializer = serializer<List<LandingPage>>()
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: AdsLandingPageGetResponse) {
                serializer.serialize(encoder, obj.value)
            }
            /**
             * Decodes the array and wraps it. For example, the JSON text [] yields a wrapper whose
             * value is an empty list.
             */
            override fun deserialize(decoder: Decoder) = AdsLandingPageGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Same pattern as the wrapper above, for a list of id strings.
     */
    @Serializable(with = AdsLandingPageIdsGetResponse.Companion::class)
    @Suppress("UNUSED")
    private class AdsLandingPageIdsGetResponse(
        val value: List<String>,
    ) {
        companion object: KSerializer<AdsLandingPageIdsGetResponse> {
            /**
             * The string-list serializer supplies the descriptor and does the actual encoding and
             * decoding. For example, ["a","b"] becomes a value of [a, b].
             */
            private val serializer = serializer<List<String>>()
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: AdsLandingPageIdsGetResponse) {
                serializer.serialize(encoder, obj.value)
            }
            override fun deserialize(decoder: Decoder) = AdsLandingPageIdsGetResponse(serializer.deserialize(decoder))
        }
    }

}
