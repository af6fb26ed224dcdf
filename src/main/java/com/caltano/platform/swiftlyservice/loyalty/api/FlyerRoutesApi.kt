/*
 * Builds HTTP requests for the flyer endpoints of the loyalty service and hands each one to the
 * ApiClient base class. Each method returns the base class's Outcome of a raw response body or a
 * Failure, without decoding it. Every method follows the same path: fill a query map and an empty
 * header map, substitute its arguments into a path template, and wrap these in a RequestConfig
 * with requiresAuthentication set to false. It then calls jsonRequest when a body is sent (POST,
 * PUT) or request with a null body (GET). No state is kept between calls beyond what the
 * constructor passes to the base class, and the nested private wrappers each supply a KSerializer
 * for one list-shaped payload.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import app.http.HttpClient
import app.http.HttpResponseBody
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.datetime.LocalDate
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome
import com.caltano.platform.swiftlyservice.loyalty.model.CreateFlyerRequest
import com.caltano.platform.swiftlyservice.loyalty.model.FlippFlyerDto
import com.caltano.platform.swiftlyservice.loyalty.model.FlyerDto
import com.caltano.platform.swiftlyservice.loyalty.model.UpdateFlyerRequest

/**
 * The class and its methods are open, so a subclass can override any single endpoint call; the
 * calls are independent of one another and may be made in any order.
 */
open class FlyerRoutesApi : ApiClient {

    /**
     * The arguments are reordered for the base constructor, with errorHandler moved to second
     * place. Because errorHandler has no default while debug before it does, a caller who omits
     * debug must pass errorHandler by name. A null baseUrl is forwarded unchanged.
     */
    constructor(
      operationWrapper: OperationWrapper?,
      httpClient: HttpClient,
      debug: Boolean = false,
      errorHandler: FlowCollector,
      baseUrl: String? = null,
      warnUnknownErrors: Boolean = false,
    ) : super(operationWrapper, errorHandler, httpClient, debug, baseUrl, warnUnknownErrors)

    /**
     * Sends an optional CreateFlyerRequest as the POST body for the active flyer of one banner, so
     * banner "north" targets /flyers/active/north. A null request is still handed to jsonRequest
     * as the body argument.
     */
    open suspend fun flyersActiveBannerPost(banner: kotlin.String, request: CreateFlyerRequest? = null, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // requiresAuthentication is false in every config in this file; authName reaches the base
        // class as a separate argument, not through the config.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.POST,
            path = "/flyers/active/{banner}".replace("{"+"banner"+"}", "$banner"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        // The two calls in this file that carry a body go through jsonRequest, while the GET calls
        // use request with a null body.
        return jsonRequest(localVariableConfig, request, authName)
    }

    /**
     * Uses the same route as the POST above but with PUT and an UpdateFlyerRequest body, so the
     * two differ only in method and body type.
     */
    open suspend fun flyersActiveBannerPut(banner: kotlin.String, request: UpdateFlyerRequest? = null, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.PUT,
            path = "/flyers/active/{banner}".replace("{"+"banner"+"}", "$banner"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return jsonRequest(localVariableConfig, request, authName)
    }

    open suspend fun flyersActiveBannerStoreStoreGet(
        banner: kotlin.String,
        store: kotlin.String,
        date: LocalDate? = null,
        authName: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        // Only date becomes a query entry; when date is null the map stays empty and no date key
        // is sent.
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf<kotlin.String, kotlin.collections.List<kotlin.String>>()
            .apply {
                date?.let {
                    // LocalDate.toString yields the ISO year-month-day form, and it is wrapped in
                    // a one-element list because the query map allows several values per key.
                    put(key = "date", value = kotlin.collections.listOf(it.toString()))
                }
            }
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // The two placeholders are filled in turn: banner "north" and store "12" give
        // /flyers/active/north/store/12.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/flyers/active/{banner}/store/{store}".replace("{"+"banner"+"}", "$banner").replace("{"+"store"+"}", "$store"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        // A GET carries no body, so null is passed, and the response body comes back undecoded for
        // the caller to parse.
        return request(localVariableConfig, null, authName)
    }

    /**
     * The parameters come flyerId first, but the path puts storeId first, so flyerId "7" and
     * storeId "3" give /flyers/flipp/details/store/3/flyer/7.
     */
    open suspend fun flyersFlippDetailsStoreStoreIdFlyerFlyerIdGet(flyerId: kotlin.String, storeId: kotlin.String, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/flyers/flipp/details/store/{storeId}/flyer/{flyerId}".replace("{"+"flyerId"+"}", "$flyerId").replace("{"+"storeId"+"}", "$storeId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, authName)
    }

    /**
     * A single path segment is filled, so productId "p1" yields /flyers/flipp/product/p1.
     */
    open suspend fun flyersFlippProductProductIdGet(productId: kotlin.String, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/flyers/flipp/product/{productId}".replace("{"+"productId"+"}", "$productId"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, authName)
    }

    /**
     * store fills the path rather than a query parameter, so store "12" gives /flyers/flipp/12.
     */
    open suspend fun flyersFlippStoreGet(store: kotlin.String, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/flyers/flipp/{store}".replace("{"+"store"+"}", "$store"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, authName)
    }

    /**
     * Fetches one flyer by id, so id "abc" gives /flyers/abc.
     */
    open suspend fun flyersIdGet(id: kotlin.String, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/flyers/{id}".replace("{"+"id"+"}", "$id"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, authName)
    }

    /**
     * banner "north" gives /flyers/list/north, and the body is returned without decoding.
     */
    open suspend fun flyersListBannerGet(banner: kotlin.String, authName: kotlin.String? = null): Outcome<HttpResponseBody, Failure> {
        val localVariableQuery: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/flyers/list/{banner}".replace("{"+"banner"+"}", "$banner"),
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false
        )

        return request(localVariableConfig, null, authName)
    }

    // Wraps a list payload so it can be (de)serialized as a single value.
    @Serializable(FlyersActiveBannerStoreStoreGetResponse.Companion::class)
    private class FlyersActiveBannerStoreStoreGetResponse(val value: List<FlyerDto>) {
    
        companion object : KSerializer<FlyersActiveBannerStoreStoreGetResponse> {
            private val serializer = ListSerializer(FlyerDto.serializer())
    
            /**
             * Because the list descriptor is reused, formats see the wrapper as a plain list, so
             * its JSON is a bare array with no value field.
             */
            override val descriptor: SerialDescriptor = serializer.descriptor
    
            /**
             * Decodes the whole array and then wraps it; an empty array yields a wrapper that
             * holds an empty list.
             */
            override fun deserialize(decoder: Decoder): FlyersActiveBannerStoreStoreGetResponse =
                FlyersActiveBannerStoreStoreGetResponse(serializer.deserialize(decoder))
    
            override fun serialize(encoder: Encoder, obj: FlyersActiveBannerStoreStoreGetResponse) {
                // Writes only the inner list, so serialize and deserialize round-trip the same
                // array shape.
                serializer.serialize(encoder, obj.value)
            }
        }
    }

    // Wraps a list payload so it can be (de)serialized as a single value.
    @Serializable(FlyersFlippStoreGetResponse.Companion::class)
    private class FlyersFlippStoreGetResponse(val value: List<FlippFlyerDto>) {
    
        /**
         * Applies the same delegation as the wrapper above, with FlippFlyerDto elements.
         */
        companion object : KSerializer<FlyersFlippStoreGetResponse> {
            private val serializer = ListSerializer(FlippFlyerDto.serializer())
    
            override val descriptor: SerialDescriptor = serializer.descriptor
    
            override fun deserialize(decoder: Decoder): FlyersFlippStoreGetResponse =
                FlyersFlippStoreGetResponse(serializer.deserialize(decoder))
    
            override fun serialize(encoder: Encoder, obj: FlyersFlippStoreGetResponse) {
                serializer.serialize(encoder, obj.value)
            }
        }
    }

    // Wraps a list payload so it can be (de)serialized as a single value.
    @Serializable(FlyersListBannerGetResponse.Companion::class)
    private class FlyersListBannerGetResponse(val value: List<String>) {
    
        /**
         * The elements are plain strings, so a payload such as ["a","b"] decodes to a wrapper
         * holding two strings, and it is written back the same way.
         */
        companion object : KSerializer<FlyersListBannerGetResponse> {
            private val serializer = ListSerializer(String.serializer())
    
            override val descriptor: SerialDescriptor = serializer.descriptor
    
            override fun deserialize(decoder: Decoder): FlyersListBannerGetResponse =
                FlyersListBannerGetResponse(serializer.deserialize(decoder))
    
            override fun serialize(encoder: Encoder, obj: FlyersListBannerGetResponse) {
                serializer.serialize(encoder, obj.value)
            }
        }
    }
}
