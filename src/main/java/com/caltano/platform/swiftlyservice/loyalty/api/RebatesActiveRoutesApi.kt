/*
 * Builds GET requests for looking up active rebates and passes them to the inherited
 * ApiClient.request, returning its Outcome without decoding the body. Each public method follows
 * the same path. It collects optional query values into a map, may add an identity header, fills
 * the URL template's placeholders from the arguments, and wraps all of it in a RequestConfig
 * marked as not requiring authentication. It then passes that config, a null body and the caller's
 * optional jwtToken to request. Each call builds fresh maps and the class stores nothing between
 * calls, so calls are independent and may come in any order. Two private wrapper types at the end
 * map a JSON array of RebateActiveDisplay onto a single object.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import com.caltano.platform.swiftlyservice.loyalty.model.RebateActiveDisplay
import com.caltano.platform.swiftlyservice.loyalty.model.UsStates
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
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
import org.openapitools.client.infrastructure.toMultiValue
import outcome.Outcome

/**
 * Forwards every constructor argument to ApiClient and keeps no state of its own. The names change
 * on the way: operationWrapper arrives as authorizedRequester, enableLogging as
 * forceAcceptHalJson, baseUrl as baseUrlOverride and onNetworkErrorRetry as retryOnUnauthorized.
 * What each flag does is therefore decided by ApiClient under those names. baseUrl defaults to
 * null and is passed through as given.
 */
class RebatesActiveRoutesApi(
    operationWrapper: OperationWrapper,
    httpClient: HttpClient,
    enableLogging: Boolean = false,
    errorHandler: FlowCollector,
    baseUrl: String? = null,
    onNetworkErrorRetry: Boolean = false

) : ApiClient(
    authorizedRequester = operationWrapper,
    errorHandler = errorHandler,
    httpClient = httpClient,
    forceAcceptHalJson = enableLogging,
    baseUrlOverride = baseUrl,
    retryOnUnauthorized = onNetworkErrorRetry
) {
    /**
     * Get active rebates in the location.
     *
     * @param bannerId
     * @param latitude
     * @param longitude
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveBannerIdLocationLatitudeLongitudeListGet(
        bannerId: kotlin.String,
        latitude: kotlin.Double,
        longitude: kotlin.Double,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        // This endpoint takes no query parameters, so the map stays empty; RequestConfig still
        // receives it.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Placeholders are filled by String.replace with each Double's Kotlin string form. For
        // example, bannerId "b1", latitude 40.5 and longitude -74.0 give
        // /rebates/active/b1/location/40.5/-74.0/list, and a whole-number latitude such as 40 is
        // written as 40.0. No escaping is applied to any value in this method.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{bannerId}/location/{latitude}/{longitude}/list".replace(
                "{bannerId}",
                "${bannerId}"
            ).replace("{latitude}", "${latitude}").replace("{longitude}", "${longitude}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        // The body is null for every GET in this class, and jwtToken goes to request as given,
        // null included.
        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get active rebates of the store.
     *
     * @param bannerId
     * @param storeId
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveBannerIdStoreStoreIdGet(
        bannerId: kotlin.String,
        storeId: kotlin.String,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // bannerId and storeId are inserted as given, so "b1" and "s9" give
        // /rebates/active/b1/store/s9.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{bannerId}/store/{storeId}".replace("{bannerId}", "${bannerId}")
                .replace("{storeId}", "${storeId}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        // The result is request's Outcome unchanged; success and failure handling both live in
        // ApiClient.
        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get active rebates by tenant and customer.
     *
     * @param customer
     * @param tenant
     * @param usstate Search by US state related with rebate
     * @param category Search rebates by category
     * @param status Rebate customer status, sent as multiple values
     * @param size
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantCustomerCustomerGet(
        customer: kotlin.String,
        tenant: kotlin.String,
        usstate: kotlin.String? = null,
        category: kotlin.String? = null,
        status: kotlin.collections.List<kotlin.String>? = null,
        size: kotlin.Int? = null,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        // Each optional filter is added only when non-null. An omitted argument therefore leaves
        // its key out of the query entirely rather than sending an empty value.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        if (usstate != null) {
            localVariableQuery["usstate"] = listOf("$usstate")
        }
        if (category != null) {
            localVariableQuery["category"] = listOf("$category")
        }
        // Inside apply the receiver is the status list, so toMultiValue("multi") yields one string
        // per element under the single key "status". For example, ["a","b"] maps to ["a","b"]. An
        // empty list still sets the key, with no values, and how repeated values reach the URL is
        // up to ApiClient.
        status?.apply { localVariableQuery["status"] = toMultiValue("multi") }
        // Only null is skipped: a size of 0 is still sent, as "0".
        if (size != null) {
            localVariableQuery["size"] = listOf("$size")
        }

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // The replacements run customer first and tenant second. Each placeholder appears once, so
        // tenant "t1" and customer "c7" give /rebates/active/t1/customer/c7.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}/customer/{customer}".replace("{customer}", "${customer}")
                .replace("{tenant}", "${tenant}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        // Headers stay empty here because this endpoint defines no header parameters.
        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get rebates who are active status by tenant and customer id.
     *
     * @param tenant
     * @param customer
     * @param rebateIds
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantCustomerCustomerListGet(
        tenant: kotlin.String,
        customer: kotlin.String,
        rebateIds: kotlin.collections.List<kotlin.String>? = null,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        // When rebateIds is given it becomes a multi-valued "rebateIds" entry, one value per id.
        // When it is null, the request carries no rebateIds filter at all.
        rebateIds?.apply { localVariableQuery["rebateIds"] = toMultiValue("multi") }

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Tenant "t1" and customer "c7" give /rebates/active/t1/customer/c7/list.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}/customer/{customer}/list".replace("{tenant}", "${tenant}")
                .replace("{customer}", "${customer}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get active rebates by tenant.
     *
     * @param tenant
     * @param usstate Search by US state related with rebate
     * @param category Search rebates by category
     * @param size
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantGet(
        tenant: kotlin.String,
        usstate: kotlin.String? = null,
        category: kotlin.String? = null,
        size: kotlin.Int? = null,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        // Same optional filters and null rules as the customer variant above, without status.
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        if (usstate != null) {
            localVariableQuery["usstate"] = listOf("$usstate")
        }
        if (category != null) {
            localVariableQuery["category"] = listOf("$category")
        }
        if (size != null) {
            localVariableQuery["size"] = listOf("$size")
        }

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Tenant "t1" gives /rebates/active/t1, plus any of the three filters that were supplied.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}".replace("{tenant}", "${tenant}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get rebates who are active status by tenant and rebate ids.
     *
     * @param tenant
     * @param rebateIds
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantListGet(
        tenant: kotlin.String,
        rebateIds: kotlin.collections.List<kotlin.String>? = null,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        // Same multi-value rule as the customer list lookup, applied without a customer segment.
        rebateIds?.apply { localVariableQuery["rebateIds"] = toMultiValue("multi") }

        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Tenant "t1" gives /rebates/active/t1/list.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}/list".replace("{tenant}", "${tenant}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get active rebates by rebateId
     *
     * @param customer
     * @param rebateId
     * @param tenant
     * @param jwtTokenPayload JWT customer identification (optional)
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantRebateIdCustomerGet(
        customer: kotlin.String,
        rebateId: kotlin.String,
        tenant: kotlin.String,
        jwtTokenPayload: kotlin.String? = null,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // The identity header is added only when a payload is given. Its name is the literal "JWT
        // (identity)", and toString() on a String returns it unchanged, so the payload is sent
        // verbatim. This header is separate from jwtToken, which goes to request.
        if (jwtTokenPayload != null) {
            localVariableHeaders["JWT (identity)"] = jwtTokenPayload.toString()
        }
        // Placeholders are replaced in the order customer, rebateId, tenant. Tenant "t1", rebateId
        // "r5" and customer "c7" give /rebates/active/t1/r5/c7.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}/{rebateId}/{customer}".replace("{customer}", "${customer}")
                .replace("{rebateId}", "${rebateId}").replace("{tenant}", "${tenant}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get active rebates by rebateId
     *
     * @param rebateId
     * @param tenant
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantRebateIdGet(
        rebateId: kotlin.String,
        tenant: kotlin.String,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Tenant "t1" and rebateId "r5" give /rebates/active/t1/r5, one segment shorter than the
        // customer variant above.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}/{rebateId}".replace("{rebateId}", "${rebateId}")
                .replace("{tenant}", "${tenant}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get active rebates by tenant, customer and states.
     *
     * @param customer
     * @param tenant
     * @param usstate
     * @param jwtTokenPayload JWT customer identification (optional)
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantStateUsstateCustomerCustomerGet(
        customer: kotlin.String,
        tenant: kotlin.String,
        usstate: UsStates,
        jwtTokenPayload: kotlin.String? = null,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Same rule as the rebateId-and-customer lookup: the header appears only for a non-null
        // payload.
        if (jwtTokenPayload != null) {
            localVariableHeaders["JWT (identity)"] = jwtTokenPayload.toString()
        }
        // usstate is a UsStates value written with its toString(), so the path segment is whatever
        // that type yields, not a string chosen by the caller.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}/state/{usstate}/customer/{customer}".replace("{customer}", "${customer}")
                .replace("{tenant}", "${tenant}").replace("{usstate}", "${usstate}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * Get active rebates by tenant and state.
     *
     * @param tenant
     * @param usstate
     * @return Outcome<HttpResponseBody, out Failure>
     */
    suspend fun rebatesActiveTenantStateUsstateGet(
        tenant: kotlin.String,
        usstate: UsStates,
        jwtToken: kotlin.String? = null
    ): Outcome<HttpResponseBody, out Failure> {

        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Here too the state segment comes from UsStates.toString(), and this variant sends no
        // identity header.
        val localVariableConfig = RequestConfig<kotlin.Any?>(
            method = RequestMethod.GET,
            path = "/rebates/active/{tenant}/state/{usstate}".replace("{tenant}", "${tenant}")
                .replace("{usstate}", "${usstate}"),
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
        )


        return request(localVariableConfig, null, jwtToken)
    }

    /**
     * The with argument names the companion, so kotlinx.serialization routes this type through the
     * KSerializer below instead of generating one.
     */
    @Serializable(with = RebatesActiveTenantCustomerCustomerListGetResponse.Companion::class)
    private class RebatesActiveTenantCustomerCustomerListGetResponse(
        val value: List<RebateActiveDisplay>
    ) {
        // Serializes the wrapper as the bare list it holds
        companion object : KSerializer<RebatesActiveTenantCustomerCustomerListGetResponse> {
            /**
             * Built once from RebateActiveDisplay's generated serializer. The descriptor,
             * serialize and deserialize all delegate to it.
             */
            private val serializer: KSerializer<List<RebateActiveDisplay>> =
                ListSerializer(RebateActiveDisplay.serializer())
            /**
             * Reusing the list's descriptor makes formats treat this type as a list. A JSON array
             * of two objects therefore decodes straight into a wrapper whose value holds two
             * elements.
             */
            override val descriptor: SerialDescriptor = serializer.descriptor

            /**
             * Only value is written. An empty list serializes as an empty array, with no wrapping
             * object around it.
             */
            override fun serialize(encoder: Encoder, obj: RebatesActiveTenantCustomerCustomerListGetResponse) =
                serializer.serialize(encoder, obj.value)

            /**
             * The whole list is decoded first and only then wrapped. Any error from the list
             * serializer propagates, so no wrapper is created on failure.
             */
            override fun deserialize(decoder: Decoder) =
                RebatesActiveTenantCustomerCustomerListGetResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Has the same shape and serializer arrangement as the wrapper above, declared as a separate
     * type.
     */
    @Serializable(with = RebatesActiveTenantListGetResponse.Companion::class)
    private class RebatesActiveTenantListGetResponse(
        val value: List<RebateActiveDisplay>
    ) {
        // Serializes the wrapper as the bare list it holds
        companion object : KSerializer<RebatesActiveTenantListGetResponse> {
            /**
             * Also built once, from RebateActiveDisplay's generated serializer.
             */
            private val serializer: KSerializer<List<RebateActiveDisplay>> =
                ListSerializer(RebateActiveDisplay.serializer())
            /**
             * The list descriptor makes this wrapper indistinguishable from a bare list in encoded
             * form.
             */
            override val descriptor: SerialDescriptor = serializer.descriptor

            override fun serialize(encoder: Encoder, obj: RebatesActiveTenantListGetResponse) =
                serializer.serialize(encoder, obj.value)

            /**
             * Decodes the full list before wrapping it, and a decoding error leaves no wrapper.
             */
            override fun deserialize(decoder: Decoder) =
                RebatesActiveTenantListGetResponse(serializer.deserialize(decoder))
        }
    }


}
