/*
 * Wraps the loyalty challenges HTTP endpoints as suspend methods on top of the inherited
 * ApiClient, and the constructor passes every setting straight to that base class. Each method
 * fills the placeholders of a fixed path template, builds a RequestConfig with empty header and
 * query maps and requiresAuthentication set to false, then calls the inherited request, or
 * jsonRequest for the one POST. Results come back as an Outcome holding the raw HttpResponseBody
 * or a Failure, with no decoding done here. The methods keep no state of their own and can be
 * called in any order. The nested private classes pair bare JSON arrays with single-value
 * wrappers.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import com.caltano.platform.swiftlyservice.loyalty.model.ActivateChallengeRequest
import com.caltano.platform.swiftlyservice.loyalty.model.DisplayChallenge
import com.caltano.platform.swiftlyservice.loyalty.model.StoreLocationDto
import errors.Failure
import flow.FlowCollector as AnyHttpErrorHandler
import flow.OperationWrapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer
import app.http.HttpClient
import app.http.HttpResponseBody
import outcome.Outcome

/**
 * @param basePath override base path
 * @param enableLogging set to true if you want to enable logging
 * @param httpClient something that can communicate with the network
 * @param errorHandler handle errors
 */
@Suppress("UNUSED_PARAMETER", "ArgumentListWrapping", "LongParameterList")
internal open class ChallengesRoutesApi(
    operationWrapper: OperationWrapper?,
    httpClient: HttpClient,
    enableLogging: Boolean = false,
    errorHandler: AnyHttpErrorHandler,
    basePath: String? = null,
    enableRetry: Boolean = false,
) : org.openapitools.client.infrastructure.ApiClient(
    operationWrapper,
    errorHandler,
    httpClient,
    enableLogging,
    basePath,
    enableRetry,
) {

    /**
     * @param bannerId Banner id
     * @param challengeId Challenge ID
     * @param latitude Latitude
     * @param longitude Longitude
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdChallengeChallengeIdLocationLatitudeLongitudeStoresGet(
        bannerId: String,
        challengeId: String,
        latitude: Double,
        longitude: Double,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // Nothing is added to this map, so the endpoint is called with no query parameters.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The header map stays empty, and authToken is not copied into it; the token reaches the
        // base class only through the headerToRemove argument below.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Each replace copies its value into the template verbatim. For example, bannerId "b1",
        // challengeId "c9", latitude 40.5 and longitude -73.25 give
        // "/challenges/b1/challenge/c9/location/40.5/-73.25/stores". Double.toString switches to
        // scientific notation for small magnitudes, so a latitude of 0.0001 becomes the segment
        // "1.0E-4".
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/challenge/{challengeId}/location/{latitude}/{longitude}/stores".replace("{bannerId}", bannerId.toString())
        .replace("{challengeId}", challengeId.toString())
        .replace("{latitude}", latitude.toString())
        .replace("{longitude}", longitude.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // The GET carries no body (body = null), and the Outcome holds the undecoded response
        // body, so the caller must parse the store list itself.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param challengeId Challenge Id
     * @param customer Customer id
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdChallengeIdCustomerCustomerDetailsGet(
        bannerId: String,
        challengeId: String,
        customer: String,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // This endpoint takes no query parameters, so the map is passed empty.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The map stays empty, and no header is set for this call.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The three placeholders are distinct strings, so the order of the replace calls does not
        // change the result for plain ids; "b1", "c9" and "u7" give
        // "/challenges/b1/c9/customer/u7/details".
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/{challengeId}/customer/{customer}/details".replace("{bannerId}", bannerId.toString())
        .replace("{challengeId}", challengeId.toString())
        .replace("{customer}", customer.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // Returns the raw body inside the Outcome, so the caller decodes the challenge details;
        // authToken goes only to headerToRemove.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param challengeId Challenge Id
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdChallengeIdDetailsGet(
        bannerId: String,
        challengeId: String,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The map is passed empty to RequestConfig, so no query string is added.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The header map is empty; the token is not added here.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // This path has only two segments after the banner, so "b1" and "c9" give
        // "/challenges/b1/c9/details", and a challengeId of "customer" would make it look like the
        // start of the customer routes' prefix.
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/{challengeId}/details".replace("{bannerId}", bannerId.toString())
        .replace("{challengeId}", challengeId.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // A bodiless GET; the result is the undecoded HttpResponseBody or a Failure produced by
        // the base class.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param customer Customer Id
     * @param activateChallengeRequest Activting reward details
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdCustomerCustomerActivatePost(
        bannerId: String,
        customer: String,
        activateChallengeRequest: ActivateChallengeRequest? = null,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The activate call takes no query parameters, so the map stays empty.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // No headers are set here, even though this request sends a JSON body.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // POST is the only method in this class; its path holds no challenge id, so the challenge
        // to activate must travel in the request body. For example, "b1" and "u7" give
        // "/challenges/b1/customer/u7/activate".
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.POST,
            path = "/challenges/{bannerId}/customer/{customer}/activate".replace("{bannerId}", bannerId.toString())
        .replace("{customer}", customer.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // jsonRequest is used instead of request because this call sends a body. The nullable
        // activateChallengeRequest is passed through as is, and this method neither checks nor
        // replaces a null value.
        return jsonRequest(
            apiRequest = requestConfig,
            body = activateChallengeRequest,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param challengeId Challenge Id
     * @param customer Customer Id
     * @param latitude Latitude
     * @param longitude Longitude
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdCustomerCustomerChallengeChallengeIdLocationLatitudeLongitudeStoresGet(
        bannerId: String,
        challengeId: String,
        customer: String,
        latitude: Double,
        longitude: Double,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The map stays empty, so this endpoint gets no query parameters.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The map stays empty; authToken is not added as a header.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The replace calls run in a different order from the placeholders in the template, which
        // is harmless because each placeholder text is unique. For example, "b1", "c9", "u7", 1.0
        // and 2.0 give "/challenges/b1/customer/u7/challenge/c9/location/1.0/2.0/stores". A
        // whole-number Double keeps its ".0".
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/customer/{customer}/challenge/{challengeId}/location/{latitude}/{longitude}/stores".replace("{bannerId}", bannerId.toString())
        .replace("{challengeId}", challengeId.toString())
        .replace("{customer}", customer.toString())
        .replace("{latitude}", latitude.toString())
        .replace("{longitude}", longitude.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // A bodiless GET, like the banner-level stores lookup but scoped to one customer; the body
        // comes back undecoded.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner id
     * @param customer Customer id
     * @param limit List Limit.If not set, will return all challenges
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdCustomerCustomerListGet(
        bannerId: String,
        customer: String,
        limit: Int? = null,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The query map must exist before the optional limit is written into it.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
            // The limit is sent only when it is non-null: 10 becomes limit=["10"], and null leaves
            // the map empty. Zero and negative values are not filtered out and are sent as "0" or
            // "-5".
            limit?.apply { localVariableQuery["limit"] = listOf("$limit") }
        // The map stays empty, and no header is added for the list call.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // With "b1" and "u7" the path is "/challenges/b1/customer/u7/list"; any limit travels in
        // the query map, not the path.
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/customer/{customer}/list".replace("{bannerId}", bannerId.toString())
        .replace("{customer}", customer.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // Returns the raw body, so the caller decodes the challenge list.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param customer Customer Id
     * @param latitude Latitude
     * @param longitude Longitude
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdCustomerCustomerLocationLatitudeLongitudeListGet(
        bannerId: String,
        customer: String,
        latitude: Double,
        longitude: Double,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // No query parameters here; latitude and longitude are path segments, not query values.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The header map is empty for this call.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The coordinates are written with Double.toString, so -0.5 becomes "-0.5" and NaN would
        // become the segment "NaN", because nothing here checks their range.
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/customer/{customer}/location/{latitude}/{longitude}/list".replace("{bannerId}", bannerId.toString())
        .replace("{customer}", customer.toString())
        .replace("{latitude}", latitude.toString())
        .replace("{longitude}", longitude.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // A bodiless GET whose raw response goes back to the caller inside the Outcome.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param customer Customer Id
     * @param storeId Store Id
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdCustomerCustomerStoreStoreIdListGet(
        bannerId: String,
        customer: String,
        storeId: String,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The map stays empty, so no query string is added.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // No headers are set here.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // storeId is already a String, so toString adds nothing; "b1", "u7" and "s3" give
        // "/challenges/b1/customer/u7/store/s3/list".
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/customer/{customer}/store/{storeId}/list".replace("{bannerId}", bannerId.toString())
        .replace("{customer}", customer.toString())
        .replace("{storeId}", storeId.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // A bodiless GET that returns the undecoded body; the token goes only to headerToRemove.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdGet(
        bannerId: String,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The banner-wide listing takes no query parameters.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The header map is empty.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The shortest route in this class: "b1" gives "/challenges/b1". An empty bannerId gives
        // "/challenges/".
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}".replace("{bannerId}", bannerId.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // A bodiless GET returning the raw body or a Failure.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param latitude Latitude
     * @param longitude Longitude
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdLocationLatitudeLongitudeListGet(
        bannerId: String,
        latitude: Double,
        longitude: Double,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // No query parameters; the coordinates are in the path.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // The header map stays empty.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // This is the banner-level counterpart of the customer location list and has no customer
        // segment; "b1", 3.5 and 4.25 give "/challenges/b1/location/3.5/4.25/list".
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/location/{latitude}/{longitude}/list".replace("{bannerId}", bannerId.toString())
        .replace("{latitude}", latitude.toString())
        .replace("{longitude}", longitude.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // A bodiless GET; the caller decodes the returned body.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * @param bannerId Banner Id
     * @param storeId Store Id
     * @param authToken User identification token
     */
    open suspend fun challengesBannerIdStoreStoreIdListGet(
        bannerId: String,
        storeId: String,
        authToken: String? = null,
    ): Outcome<HttpResponseBody, Failure> {
        // The map is passed empty, so no query string is sent.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        // No headers are added for the store listing.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // "b1" and "s3" give "/challenges/b1/store/s3/list"; this differs from the customer store
        // route only by the missing customer segment.
        val requestConfig = org.openapitools.client.infrastructure.RequestConfig<Any?>(
            method = org.openapitools.client.infrastructure.RequestMethod.GET,
            path = "/challenges/{bannerId}/store/{storeId}/list".replace("{bannerId}", bannerId.toString())
        .replace("{storeId}", storeId.toString()), 
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )

        // The last endpoint method, and like the others it returns the raw HttpResponseBody inside
        // the Outcome.
        return request(
            apiRequest = requestConfig,
            body = null,
            headerToRemove = authToken,
        )
    }

    /**
     * The annotation routes kotlinx.serialization to the companion object, so the wrapper reads
     * and writes as a bare JSON array of stores and not as an object with a "value" field.
     */
    @Serializable(ChallengesBannerIdChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse.Companion::class)
    private class ChallengesBannerIdChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse(
        val value: List<StoreLocationDto>
    ) {
        /**
         * The companion object implements KSerializer itself, so the class is its own serializer
         * without a generated one.
         */
        companion object : KSerializer<ChallengesBannerIdChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse> {
            /**
             * The list serializer is built once per companion object and reused for every call.
             */
            private val serializer: KSerializer<List<StoreLocationDto>> = serializer<List<StoreLocationDto>>()
            /**
             * The list's descriptor is reused, so any format treats this type exactly as a List of
             * StoreLocationDto.
             */
            override val descriptor = serializer.descriptor
            /**
             * Encoding drops the wrapper and writes only the inner list.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * Decoding reads the array and wraps it; a JSON array of two stores yields a value of
             * size 2, and an empty array yields an empty list.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * The same bare-array mapping as the store wrapper above, for the customer-scoped store
     * lookup.
     */
    @Serializable(ChallengesBannerIdCustomerCustomerChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse.Companion::class)
    private class ChallengesBannerIdCustomerCustomerChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse(
        val value: List<StoreLocationDto>
    ) {
        /**
         * The serializer is the companion object itself, which delegates to a list serializer.
         */
        companion object : KSerializer<ChallengesBannerIdCustomerCustomerChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse> {
            /**
             * The list serializer is created once and shared by the serialize and deserialize
             * calls.
             */
            private val serializer: KSerializer<List<StoreLocationDto>> = serializer<List<StoreLocationDto>>()
            /**
             * Formats see the list descriptor, so the JSON stays a plain array.
             */
            override val descriptor = serializer.descriptor
            /**
             * Only obj.value is written, so the output carries no wrapper field.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdCustomerCustomerChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * The decoded list is wrapped directly and is not filtered or validated.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdCustomerCustomerChallengeChallengeIdLocationLatitudeLongitudeStoresGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Maps the customer challenge list to a bare JSON array of DisplayChallenge.
     */
    @Serializable(ChallengesBannerIdCustomerCustomerListGetResponse.Companion::class)
    private class ChallengesBannerIdCustomerCustomerListGetResponse(
        val value: List<DisplayChallenge>
    ) {
        /**
         * The companion object implements KSerializer so that the annotation above can point to
         * it.
         */
        companion object : KSerializer<ChallengesBannerIdCustomerCustomerListGetResponse> {
            /**
             * The delegate handles the element type DisplayChallenge.
             */
            private val serializer: KSerializer<List<DisplayChallenge>> = serializer<List<DisplayChallenge>>()
            /**
             * Reusing the list descriptor keeps the wrapper invisible in the serialized form.
             */
            override val descriptor = serializer.descriptor
            /**
             * Writes the inner list as is, with no wrapper field.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdCustomerCustomerListGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * An empty JSON array decodes to a wrapper holding an empty list.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdCustomerCustomerListGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * The same bare-array shape as the other DisplayChallenge wrappers, for the customer location
     * list.
     */
    @Serializable(ChallengesBannerIdCustomerCustomerLocationLatitudeLongitudeListGetResponse.Companion::class)
    private class ChallengesBannerIdCustomerCustomerLocationLatitudeLongitudeListGetResponse(
        val value: List<DisplayChallenge>
    ) {
        /**
         * The companion object is the serializer, and it delegates every operation to the list
         * serializer.
         */
        companion object : KSerializer<ChallengesBannerIdCustomerCustomerLocationLatitudeLongitudeListGetResponse> {
            /**
             * The list serializer is built once when the companion object is initialised.
             */
            private val serializer: KSerializer<List<DisplayChallenge>> = serializer<List<DisplayChallenge>>()
            /**
             * The descriptor is the list's own, not one describing a class with a value property.
             */
            override val descriptor = serializer.descriptor
            /**
             * Serialization unwraps to the list before encoding.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdCustomerCustomerLocationLatitudeLongitudeListGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * Deserialization wraps whatever list the delegate returns.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdCustomerCustomerLocationLatitudeLongitudeListGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Maps the customer store list to a bare JSON array of DisplayChallenge.
     */
    @Serializable(ChallengesBannerIdCustomerCustomerStoreStoreIdListGetResponse.Companion::class)
    private class ChallengesBannerIdCustomerCustomerStoreStoreIdListGetResponse(
        val value: List<DisplayChallenge>
    ) {
        /**
         * This serializer delegates to the list serializer like the other wrappers.
         */
        companion object : KSerializer<ChallengesBannerIdCustomerCustomerStoreStoreIdListGetResponse> {
            /**
             * The list serializer is held privately inside the companion object.
             */
            private val serializer: KSerializer<List<DisplayChallenge>> = serializer<List<DisplayChallenge>>()
            /**
             * Exposes the list descriptor, so the JSON is an array.
             */
            override val descriptor = serializer.descriptor
            /**
             * Encodes only the wrapped list.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdCustomerCustomerStoreStoreIdListGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * Wraps the decoded list, and a three-element array gives a value of size 3.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdCustomerCustomerStoreStoreIdListGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Gives the banner-wide listing a bare-array serializer of DisplayChallenge.
     */
    @Serializable(ChallengesBannerIdGetResponse.Companion::class)
    private class ChallengesBannerIdGetResponse(
        val value: List<DisplayChallenge>
    ) {
        /**
         * The annotation's serializer is this companion object.
         */
        companion object : KSerializer<ChallengesBannerIdGetResponse> {
            /**
             * It is created once and used for both directions.
             */
            private val serializer: KSerializer<List<DisplayChallenge>> = serializer<List<DisplayChallenge>>()
            /**
             * The descriptor is the same as for List of DisplayChallenge.
             */
            override val descriptor = serializer.descriptor
            /**
             * The wrapper never appears in the encoded output.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * Builds the wrapper straight from the decoded list.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * The bare-array serializer for the banner location list.
     */
    @Serializable(ChallengesBannerIdLocationLatitudeLongitudeListGetResponse.Companion::class)
    private class ChallengesBannerIdLocationLatitudeLongitudeListGetResponse(
        val value: List<DisplayChallenge>
    ) {
        /**
         * The companion object acts as the serializer for this wrapper.
         */
        companion object : KSerializer<ChallengesBannerIdLocationLatitudeLongitudeListGetResponse> {
            /**
             * The delegate list serializer is built once.
             */
            private val serializer: KSerializer<List<DisplayChallenge>> = serializer<List<DisplayChallenge>>()
            /**
             * Formats see a plain list descriptor.
             */
            override val descriptor = serializer.descriptor
            /**
             * Writes the inner list only.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdLocationLatitudeLongitudeListGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * Decodes the array and wraps it with no further checks.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdLocationLatitudeLongitudeListGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * The bare-array serializer for the banner store list, the last of the eight wrappers.
     */
    @Serializable(ChallengesBannerIdStoreStoreIdListGetResponse.Companion::class)
    private class ChallengesBannerIdStoreStoreIdListGetResponse(
        val value: List<DisplayChallenge>
    ) {
        /**
         * As in the wrappers above, the companion object serves as the serializer.
         */
        companion object : KSerializer<ChallengesBannerIdStoreStoreIdListGetResponse> {
            /**
             * The list serializer does the real encoding and decoding.
             */
            private val serializer: KSerializer<List<DisplayChallenge>> = serializer<List<DisplayChallenge>>()
            /**
             * Reusing the list descriptor keeps the JSON a plain array.
             */
            override val descriptor = serializer.descriptor
            /**
             * Encodes obj.value and leaves out the wrapper.
             */
            override fun serialize(encoder: Encoder, obj: ChallengesBannerIdStoreStoreIdListGetResponse) = serializer.serialize(encoder, obj.value)
            /**
             * Wraps the decoded list, which is empty when the JSON array is empty.
             */
            override fun deserialize(decoder: Decoder) = ChallengesBannerIdStoreStoreIdListGetResponse(serializer.deserialize(decoder))
        }
    }

}
