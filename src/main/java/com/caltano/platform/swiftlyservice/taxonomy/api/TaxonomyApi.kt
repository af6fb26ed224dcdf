/*
 * Builds GET requests for taxonomy and coupon-category endpoints and hands each one to the
 * inherited ApiClient.request. Every public method takes the same path: it fills a RequestConfig
 * with a fixed path, putting storeId into the path where the path has that placeholder. It adds a
 * query map built from its ID arguments, leaves the headers empty and sets requiresAuthentication
 * to false. It then calls request with a null body and the caller's authName as headerToRemove.
 * The response comes back as an HttpResponseBody inside an Outcome, and nothing here decodes it.
 * The private wrapper classes at the end are serializers that let a bare JSON list or map be
 * handled as one named type.
 */
package com.caltano.platform.swiftlyservice.taxonomy.api

import com.caltano.platform.swiftlyservice.taxonomy.model.CouponCategoryDto
import com.caltano.platform.swiftlyservice.taxonomy.model.TaxonomyNodeDto
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import org.openapitools.client.infrastructure.toMultiValue
import outcome.Outcome

/**
 * Constructor arguments are passed to ApiClient by position, in the order operationWrapper,
 * errorHandler, httpClient, logging, authName, strict. That order differs from this constructor's
 * own, so editing either list needs care. logging and strict are both Boolean, so swapping them
 * would still compile while changing behaviour. The class and every request method are open, so
 * subclasses can override them.
 */
open class TaxonomyApi(
    operationWrapper: OperationWrapper,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: FlowCollector,
    authName: String? = null,
    strict: Boolean = false,
) : ApiClient(operationWrapper, errorHandler, httpClient, logging, authName, strict) {
    /**
     * Fetch coupon categories
     */
    open suspend fun getCouponCategories(
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Coupon categories take no query parameters, so the query map stays empty, and the path
        // has no placeholder to fill.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/coupons",
                query = mutableMapOf<String, List<String>>(),
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        // The body is null because every call in this class is a GET. authName, null by default,
        // is passed on as headerToRemove. The Outcome from request is returned unchanged, so a
        // Failure reaches the caller as is.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the categories of a taxonomy node
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeId ID of the taxonomy node
     */
    open suspend fun taxonomyApiV2CategoriesBrowseGet(
        taxonomyId: String,
        taxonomyNodeId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The path is the same for every node; which node is fetched depends only on the two query
        // values.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/categories/browse",
                query =
                    mutableMapOf<String, List<String>>().apply {
                        // Each query key maps to a list so that a parameter could repeat; here it
                        // is a one-element list, so taxonomyId "t1" gives the single pair
                        // taxonomyId=t1.
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        // Both parameters are non-null Strings, so both keys are always put in the
                        // map, even when a value is an empty string.
                        taxonomyNodeId?.let { put("taxonomyNodeId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        // Same hand-off as in getCouponCategories: null body, authName as headerToRemove, and the
        // Outcome passed back untouched.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the navigation options of a taxonomy node
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeId ID of the taxonomy node
     */
    open suspend fun taxonomyApiV2CategoriesNavOptionsGet(
        taxonomyId: String,
        taxonomyNodeId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Differs from the browse request only in the last path segment, navOptions; the query map
        // is built the same way, with both keys always present.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/categories/navOptions",
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        // taxonomyNodeId "n9" adds taxonomyNodeId=n9 next to the taxonomyId pair.
                        taxonomyNodeId?.let { put("taxonomyNodeId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the category previews of a taxonomy node
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeId ID of the taxonomy node
     */
    open suspend fun taxonomyApiV2CategoriesPreviewsGet(
        taxonomyId: String,
        taxonomyNodeId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Same shape as the browse and navOptions requests, ending in previews; only the path
        // tells the three apart.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/categories/previews",
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        taxonomyNodeId?.let { put("taxonomyNodeId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the categories of a taxonomy node in a store
     * @param storeId ID of the store
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeId ID of the taxonomy node
     */
    open suspend fun taxonomyApiV2StoresStoreIdCategoriesBrowseGet(
        storeId: String,
        taxonomyId: String,
        taxonomyNodeId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // String.replace puts storeId into the {storeId} placeholder exactly as given. For
        // example, storeId "42" yields /taxonomy/api/v2/stores/42/categories/browse. The store
        // goes in the path, while the taxonomy and node go in the query.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/stores/{storeId}/categories/browse".replace("{storeId}", storeId),
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        // The query is built the same way as in the store-independent browse call,
                        // so both variants send the same taxonomy parameters.
                        taxonomyNodeId?.let { put("taxonomyNodeId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the navigation options of a taxonomy node in a store
     * @param storeId ID of the store
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeId ID of the taxonomy node
     */
    open suspend fun taxonomyApiV2StoresStoreIdCategoriesNavOptionsGet(
        storeId: String,
        taxonomyId: String,
        taxonomyNodeId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Store-scoped variant of navOptions: storeId "s1" gives
        // /taxonomy/api/v2/stores/s1/categories/navOptions, and the query carries taxonomyId and
        // taxonomyNodeId.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/stores/{storeId}/categories/navOptions".replace("{storeId}", storeId),
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        taxonomyNodeId?.let { put("taxonomyNodeId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        // The result is the raw response for this store; any decoding is left to the caller.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the category previews of a taxonomy node in a store
     * @param storeId ID of the store
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeId ID of the taxonomy node
     */
    open suspend fun taxonomyApiV2StoresStoreIdCategoriesPreviewsGet(
        storeId: String,
        taxonomyId: String,
        taxonomyNodeId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Store-scoped variant of previews, built by the same placeholder replacement and the same
        // two query keys.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/stores/{storeId}/categories/previews".replace("{storeId}", storeId),
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        taxonomyNodeId?.let { put("taxonomyNodeId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the specified store's taxonomies
     * @param storeId ID of the store
     * @param taxonomyId ID of the taxonomy
     */
    open suspend fun taxonomyApiV2StoresStoreIdTaxonomiesGet(
        storeId: String,
        taxonomyId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Only taxonomyId goes in the query; the store is carried in the path, so a missing store
        // cannot be expressed here.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/stores/{storeId}/taxonomies".replace("{storeId}", storeId),
                query =
                    mutableMapOf<String, List<String>>().apply {
                        // taxonomyId "main" becomes the single pair taxonomyId=main.
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch data about specific nodes in the taxonomy
     * @param storeId ID of the store
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeIds IDs of the taxonomy nodes
     */
    open suspend fun taxonomyApiV2StoresStoreIdTaxonomiesNodesGet(
        storeId: String,
        taxonomyId: String,
        taxonomyNodeIds: List<String>,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Combines a path placeholder for the store with a repeated query parameter for the node
        // IDs.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/stores/{storeId}/taxonomies/nodes".replace("{storeId}", storeId),
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        // toMultiValue with the "multi" format keeps each ID as its own value. For
                        // example, ["n1","n2"] is stored as two values under taxonomyNodeIds, one
                        // parameter per ID, rather than one comma-joined string. An empty list
                        // puts the key with an empty value list.
                        taxonomyNodeIds?.let { put("taxonomyNodeIds", toMultiValue(it, "multi")) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        // The raw response covers every requested node together; this method does not split it per
        // ID.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch the taxonomy's meta data
     * @param taxonomyId ID of the taxonomy
     */
    open suspend fun taxonomyApiV2TaxonomiesGet(
        taxonomyId: String,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Metadata lookup with no store: a fixed path and taxonomyId as the only query value.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/taxonomies",
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        // Returns whatever request produced, success or Failure, without inspecting it.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Fetch data about specific nodes in the taxonomy
     * @param taxonomyId ID of the taxonomy
     * @param taxonomyNodeIds IDs of the taxonomy nodes
     */
    open suspend fun taxonomyApiV2TaxonomiesNodesGet(
        taxonomyId: String,
        taxonomyNodeIds: List<String>,
        authName: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Node lookup without a store. The query has the same shape as the store-scoped nodes
        // call, a single taxonomyId plus one value per node ID.
        val requestConfig: RequestConfig<Any?> =
            RequestConfig(
                method = RequestMethod.GET,
                path = "/taxonomy/api/v2/taxonomies/nodes",
                query =
                    mutableMapOf<String, List<String>>().apply {
                        taxonomyId?.let { put("taxonomyId", listOf(it)) }
                        // A three-ID list produces three values under taxonomyNodeIds, in list
                        // order.
                        taxonomyNodeIds?.let { put("taxonomyNodeIds", toMultiValue(it, "multi")) }
                    },
                headers = mutableMapOf<String, String>(),
                requiresAuthentication = false,
            )
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authName,
        )
    }

    /**
     * Wraps a JSON object with string keys and CouponCategoryDto values. The serializer in the
     * companion reads and writes the wrapper as that bare map, with no extra value field: an
     * object {"c1": {…}} decodes to a wrapper whose value maps "c1" to its category.
     */
    @Serializable(with = GetCouponCategoriesResponse.Companion::class)
    private class GetCouponCategoriesResponse(
        val value: Map<String, CouponCategoryDto>,
    ) {
        /**
         * The companion is itself the KSerializer named in the annotation, so it must implement
         * descriptor, serialize and deserialize.
         */
        companion object : KSerializer<GetCouponCategoriesResponse> {
            /**
             * Built once, when the companion initialises, and reused for every call. The String
             * key serializer and the CouponCategoryDto value serializer fix the wire shape.
             */
            private val serializer: KSerializer<Map<String, CouponCategoryDto>> =
                MapSerializer(String.serializer(), CouponCategoryDto.serializer())

            /**
             * Reusing the map's descriptor makes formats see this type as a plain map, which is
             * what keeps the value field out of the encoded form.
             */
            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: GetCouponCategoriesResponse,
            ) {
                // Only the inner map is written; the wrapper adds nothing to the output.
                serializer.serialize(encoder, obj.value)
            }

            /**
             * The map is decoded first and then wrapped. Any error from the map serializer passes
             * out unchanged, since nothing here catches it.
             */
            override fun deserialize(decoder: Decoder): GetCouponCategoriesResponse =
                GetCouponCategoriesResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * The same delegation for a JSON array of strings: ["a","b"] decodes to a value of
     * listOf("a","b"), and [] to an empty list.
     */
    @Serializable(with = TaxonomyApiV2CategoriesBrowseGetResponse.Companion::class)
    private class TaxonomyApiV2CategoriesBrowseGetResponse(
        val value: List<String>,
    ) {
        companion object : KSerializer<TaxonomyApiV2CategoriesBrowseGetResponse> {
            /**
             * ListSerializer over String.serializer() accepts only string elements, so an array
             * holding numbers or objects fails to decode.
             */
            private val serializer: KSerializer<List<String>> = ListSerializer(String.serializer())

            /**
             * As with the map wrappers, sharing the list's descriptor makes the wrapper encode as
             * a bare array.
             */
            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2CategoriesBrowseGetResponse,
            ) {
                serializer.serialize(encoder, obj.value)
            }

            /**
             * Wraps the decoded list without copying or checking it, so duplicates and ordering
             * are kept as received.
             */
            override fun deserialize(decoder: Decoder): TaxonomyApiV2CategoriesBrowseGetResponse =
                TaxonomyApiV2CategoriesBrowseGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * Apart from its name, the same list-of-strings wrapper as the browse one, so both serialize
     * identically.
     */
    @Serializable(with = TaxonomyApiV2CategoriesNavOptionsGetResponse.Companion::class)
    private class TaxonomyApiV2CategoriesNavOptionsGetResponse(
        val value: List<String>,
    ) {
        companion object : KSerializer<TaxonomyApiV2CategoriesNavOptionsGetResponse> {
            private val serializer: KSerializer<List<String>> = ListSerializer(String.serializer())

            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2CategoriesNavOptionsGetResponse,
            ) {
                serializer.serialize(encoder, obj.value)
            }

            /**
             * Decoding [] gives a wrapper holding an empty list rather than failing.
             */
            override fun deserialize(decoder: Decoder): TaxonomyApiV2CategoriesNavOptionsGetResponse =
                TaxonomyApiV2CategoriesNavOptionsGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * Same list-of-strings delegation as the two wrappers above, for the previews shape.
     */
    @Serializable(with = TaxonomyApiV2CategoriesPreviewsGetResponse.Companion::class)
    private class TaxonomyApiV2CategoriesPreviewsGetResponse(
        val value: List<String>,
    ) {
        companion object : KSerializer<TaxonomyApiV2CategoriesPreviewsGetResponse> {
            private val serializer: KSerializer<List<String>> = ListSerializer(String.serializer())

            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2CategoriesPreviewsGetResponse,
            ) {
                serializer.serialize(encoder, obj.value)
            }

            override fun deserialize(decoder: Decoder): TaxonomyApiV2CategoriesPreviewsGetResponse =
                TaxonomyApiV2CategoriesPreviewsGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * Store-scoped browse wrapper; its wire form is the same bare string array as the
     * store-independent one.
     */
    @Serializable(with = TaxonomyApiV2StoresStoreIdCategoriesBrowseGetResponse.Companion::class)
    private class TaxonomyApiV2StoresStoreIdCategoriesBrowseGetResponse(
        val value: List<String>,
    ) {
        companion object : KSerializer<TaxonomyApiV2StoresStoreIdCategoriesBrowseGetResponse> {
            private val serializer: KSerializer<List<String>> = ListSerializer(String.serializer())

            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2StoresStoreIdCategoriesBrowseGetResponse,
            ) {
                serializer.serialize(encoder, obj.value)
            }

            override fun deserialize(decoder: Decoder): TaxonomyApiV2StoresStoreIdCategoriesBrowseGetResponse =
                TaxonomyApiV2StoresStoreIdCategoriesBrowseGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * Store-scoped navOptions wrapper with the same bare-array encoding.
     */
    @Serializable(with = TaxonomyApiV2StoresStoreIdCategoriesNavOptionsGetResponse.Companion::class)
    private class TaxonomyApiV2StoresStoreIdCategoriesNavOptionsGetResponse(
        val value: List<String>,
    ) {
        companion object : KSerializer<TaxonomyApiV2StoresStoreIdCategoriesNavOptionsGetResponse> {
            private val serializer: KSerializer<List<String>> = ListSerializer(String.serializer())

            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2StoresStoreIdCategoriesNavOptionsGetResponse,
            ) {
                serializer.serialize(encoder, obj.value)
            }

            override fun deserialize(decoder: Decoder): TaxonomyApiV2StoresStoreIdCategoriesNavOptionsGetResponse =
                TaxonomyApiV2StoresStoreIdCategoriesNavOptionsGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * Store-scoped previews wrapper; serialize writes only the list and deserialize wraps a
     * freshly decoded one.
     */
    @Serializable(with = TaxonomyApiV2StoresStoreIdCategoriesPreviewsGetResponse.Companion::class)
    private class TaxonomyApiV2StoresStoreIdCategoriesPreviewsGetResponse(
        val value: List<String>,
    ) {
        companion object : KSerializer<TaxonomyApiV2StoresStoreIdCategoriesPreviewsGetResponse> {
            private val serializer: KSerializer<List<String>> = ListSerializer(String.serializer())

            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2StoresStoreIdCategoriesPreviewsGetResponse,
            ) {
                serializer.serialize(encoder, obj.value)
            }

            override fun deserialize(decoder: Decoder): TaxonomyApiV2StoresStoreIdCategoriesPreviewsGetResponse =
                TaxonomyApiV2StoresStoreIdCategoriesPreviewsGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * Wraps a JSON object with string keys and TaxonomyNodeDto values. For example, {"n1": {…},
     * "n2": {…}} decodes to a map with two entries keyed "n1" and "n2".
     */
    @Serializable(with = TaxonomyApiV2StoresStoreIdTaxonomiesNodesGetResponse.Companion::class)
    private class TaxonomyApiV2StoresStoreIdTaxonomiesNodesGetResponse(
        val value: Map<String, TaxonomyNodeDto>,
    ) {
        companion object : KSerializer<TaxonomyApiV2StoresStoreIdTaxonomiesNodesGetResponse> {
            /**
             * Map keys are decoded as strings, and each value goes through TaxonomyNodeDto's
             * generated serializer.
             */
            private val serializer: KSerializer<Map<String, TaxonomyNodeDto>> =
                MapSerializer(String.serializer(), TaxonomyNodeDto.serializer())

            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2StoresStoreIdTaxonomiesNodesGetResponse,
            ) {
                serializer.serialize(encoder, obj.value)
            }

            /**
             * A duplicate key in the input is handled by MapSerializer; this wrapper just holds
             * whatever map it returns.
             */
            override fun deserialize(decoder: Decoder): TaxonomyApiV2StoresStoreIdTaxonomiesNodesGetResponse =
                TaxonomyApiV2StoresStoreIdTaxonomiesNodesGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }

    /**
     * The same map-of-nodes shape as the store-scoped wrapper, so a single JSON payload decodes
     * into either type.
     */
    @Serializable(with = TaxonomyApiV2TaxonomiesNodesGetResponse.Companion::class)
    private class TaxonomyApiV2TaxonomiesNodesGetResponse(
        val value: Map<String, TaxonomyNodeDto>,
    ) {
        companion object : KSerializer<TaxonomyApiV2TaxonomiesNodesGetResponse> {
            private val serializer: KSerializer<Map<String, TaxonomyNodeDto>> =
                MapSerializer(String.serializer(), TaxonomyNodeDto.serializer())

            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(
                encoder: Encoder,
                obj: TaxonomyApiV2TaxonomiesNodesGetResponse,
            ) {
                // Only the inner map is written, so encoding and then decoding this wrapper yields
                // an equal map.
                serializer.serialize(encoder, obj.value)
            }

            override fun deserialize(decoder: Decoder): TaxonomyApiV2TaxonomiesNodesGetResponse =
                TaxonomyApiV2TaxonomiesNodesGetResponse(
                    serializer.deserialize(decoder),
                )
        }
    }
}
