/*
 * Wraps three unauthenticated GET endpoints of the flyer service on top of ApiClient. Each method
 * starts with empty query and header maps, adds any query parameters, puts path ids into the URL
 * template and builds a RequestConfig. It then hands that config to the inherited request with no
 * body and returns the raw HttpResponseBody outcome without decoding it. The three private wrapper
 * classes map a top-level JSON array to and from a typed list through custom serializers.
 */
package com.caltano.platform.swiftlyservice.contentmanagement.api

import flow.OperationWrapper as AuthenticationSupplier
import flow.FlowCollector as ErrorExchange
import com.caltano.platform.swiftlyservice.contentmanagement.model.SwiftlyFlyer
import com.caltano.platform.swiftlyservice.contentmanagement.model.SwiftlyFlyerPage
import failure.Failure
import app.http.HttpClient
import app.http.HttpResponseBody
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * The constructor arguments are forwarded to ApiClient in a different order, with errorHandler
 * before httpClient, so any change to this signature must keep the superclass call matching.
 */
open class SwiftlyFlyerApi(
    authenticationSupplier: AuthenticationSupplier?,
    httpClient: HttpClient,
    enableLogging: Boolean = false,
    errorHandler: ErrorExchange,
    basePath: String? = null,
    isDebug: Boolean = false,
) : ApiClient(authenticationSupplier, errorHandler, httpClient, enableLogging, basePath, isDebug) {
    /**
     * (Asynchronous) Gets flyers for a store
     * 
     * @param storeId id substituted into the request path
     * @param contentType passed on to the request (optional)
     * @return outcome of the request
     */
    open suspend fun getFlyersFromStore(storeId: String, contentType: String? = null): Outcome<HttpResponseBody, out Failure> {

        // No query parameters or headers are set for this endpoint, but RequestConfig still needs
        // both maps.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The storeId is put into the path as given by this code, so storeId "42" yields
        // "/swiftly-flyer/stores/42".
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/swiftly-flyer/stores/{storeId}".replace("{"+"storeId"+"}", storeId),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        // A null contentType is passed through unchanged, and the response body is returned
        // without parsing.
        return request(localVariableConfig, body = null, contentType)
    }

    /**
     * (Asynchronous) Get flyer page data by swiftly flyer id
     * 
     * @param flyerId id substituted into the request path
     * @param pageNumber  (optional)
     * @param contentType passed on to the request (optional)
     * @return outcome of the request
     */
    open suspend fun getSwiftlyFlyerPage(flyerId: String, pageNumber: Int? = null, contentType: String? = null): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // When pageNumber is null no key is added, so the request has no pageNumber parameter. A
        // value of 3 becomes pageNumber=["3"].
        if (pageNumber != null) {
            localVariableQuery["pageNumber"] = listOf(pageNumber.toString())
        }

        // The flyerId is substituted into the path and the page is chosen only through the query
        // map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/swiftly-flyer/{flyerId}".replace("{"+"flyerId"+"}", flyerId),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, body = null, contentType)
    }

    /**
     * (Asynchronous) Get swiftly flyers
     * 
     * @param bannerId sent as query parameter
     * @param storeId sent as query parameter
     * @param contentType passed on to the request (optional)
     * @return outcome of the request
     */
    open suspend fun getSwiftlyFlyers(bannerId: String, storeId: String, contentType: String? = null): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Both parameters are non-null Strings, so every call sends both of them. For example,
        // bannerId "b1" and storeId "s9" give query entries bannerId=["b1"] and storeId=["s9"].
        if (bannerId != null) {
            localVariableQuery["bannerId"] = listOf(bannerId.toString())
        }

        if (storeId != null) {
            localVariableQuery["storeId"] = listOf(storeId.toString())
        }

        // The path is fixed here, and the request is filtered only by the query parameters set
        // above.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/swiftly-flyer",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, body = null, contentType)
    }

    /**
     * The companion acts as the serializer. It delegates to ListSerializer so the wrapper reads
     * and writes a bare JSON array such as [{…},{…}] instead of an object with a value field.
     */
    @Serializable(GetFlyersFromStoreResponse.Companion::class)
    private class GetFlyersFromStoreResponse(
        val value: List<SwiftlyFlyer>
    ) {
        companion object : KSerializer<GetFlyersFromStoreResponse> {
            private val serializer = ListSerializer(SwiftlyFlyer.serializer())
            override fun serialize(encoder: Encoder, value: GetFlyersFromStoreResponse) {
                serializer.serialize(encoder, value.value)
            }

            override fun deserialize(decoder: Decoder): GetFlyersFromStoreResponse {
                return GetFlyersFromStoreResponse(serializer.deserialize(decoder))
            }

            /**
             * The list's descriptor is reused so that serialization formats treat this wrapper as
             * a plain list.
             */
            override val descriptor: SerialDescriptor = serializer.descriptor
        }
    }

    /**
     * This wrapper works the same way for an array of SwiftlyFlyerPage, one element per decoded
     * page entry.
     */
    @Serializable(GetSwiftlyFlyerPageResponse.Companion::class)
    private class GetSwiftlyFlyerPageResponse(
        val value: List<SwiftlyFlyerPage>
    ) {
        companion object : KSerializer<GetSwiftlyFlyerPageResponse> {
            private val serializer = ListSerializer(SwiftlyFlyerPage.serializer())
            override fun serialize(encoder: Encoder, value: GetSwiftlyFlyerPageResponse) {
                serializer.serialize(encoder, value.value)
            }

            override fun deserialize(decoder: Decoder): GetSwiftlyFlyerPageResponse {
                return GetSwiftlyFlyerPageResponse(serializer.deserialize(decoder))
            }

            override val descriptor: SerialDescriptor = serializer.descriptor
        }
    }

    /**
     * This wrapper has the same bare-array layout as GetFlyersFromStoreResponse, over SwiftlyFlyer
     * elements.
     */
    @Serializable(GetSwiftlyFlyersResponse.Companion::class)
    private class GetSwiftlyFlyersResponse(
        val value: List<SwiftlyFlyer>
    ) {
        companion object : KSerializer<GetSwiftlyFlyersResponse> {
            private val serializer = ListSerializer(SwiftlyFlyer.serializer())
            override fun serialize(encoder: Encoder, value: GetSwiftlyFlyersResponse) {
                serializer.serialize(encoder, value.value)
            }

            override fun deserialize(decoder: Decoder): GetSwiftlyFlyersResponse {
                return GetSwiftlyFlyersResponse(serializer.deserialize(decoder))
            }

            override val descriptor: SerialDescriptor = serializer.descriptor
        }
    }

}
