/*
 * Wraps the tenant-scoped coupon endpoints under /loyalty/coupon as suspend functions on top of
 * ApiClient. Each method builds its own query and header maps, fills the path template by string
 * replacement and passes a RequestConfig to request or jsonRequest. It returns that call's Outcome
 * unchanged. Optional arguments become query entries only when non-null. The two filter POSTs wrap
 * their string list in a private single-field type whose companion serializer encodes it as a
 * plain list. The class declares no fields of its own, so every call depends only on its arguments
 * and on what the constructor hands to ApiClient.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import app.http.HttpClient
import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.loyalty.model.CouponState
import failure.Failure
import flow.FlowCollector
import flow.OperationWrapper
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * Constructor arguments reach ApiClient under different names: operationWrapper becomes
 * authorizedRequester, enabled becomes forceAcceptHalJson, basePath becomes baseUrlOverride and
 * secure becomes retryOnUnauthorized. A caller that passes only operationWrapper, httpClient and
 * errorHandler gets false, null and false for the other three.
 */
class LoyaltyCouponRoutesApi(operationWrapper: OperationWrapper, httpClient: HttpClient, enabled: Boolean = false, errorHandler: FlowCollector, basePath: String? = null, secure: Boolean = false) : ApiClient(authorizedRequester = operationWrapper, errorHandler = errorHandler, httpClient = httpClient, forceAcceptHalJson = enabled, baseUrlOverride = basePath, retryOnUnauthorized = secure) {

    /**
     * Retrieve a coupon by Id.
     *
     * @param couponId
     * @param tenantId
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCouponIdGet(couponId: kotlin.String, tenantId: kotlin.String, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // Created fresh on each call, so entries never carry over between requests; this endpoint
        // adds no query parameters, so the map stays empty.
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        // The header map is left empty in every method of this class; an extra header would have
        // to be put here before the RequestConfig is built.
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Placeholders are filled by plain string replace, inserting the arguments as given; for
        // tenantId t1 and couponId c9 the path becomes /loyalty/coupon/t1/c9. No body is sent,
        // requiresAuthentication is false, and flowToken goes to request as headerToRemove.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/{coupon-id}".replace("{" + "coupon-id" + "}", "$couponId").replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Activate a coupon for a customer.
     *
     * @param customer
     * @param tenantId
     * @param couponId
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCustomerCustomerActivatePut(customer: kotlin.String, tenantId: kotlin.String, couponId: kotlin.String, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // Unlike the coupon lookups, couponId travels in the query rather than the path, because
        // the activate route has no coupon placeholder.
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        // couponId is a non-null String, so this block always runs. For customer u7, tenantId t1
        // and couponId c9, the query map holds couponId to [c9] and the path is
        // /loyalty/coupon/t1/customer/u7/activate.
        couponId?.apply { localVarQuery["couponId"] = listOf(this.toString()) }
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // This call is a PUT with a null body; all of its input is in the two path segments and
        // the couponId query entry.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.PUT,
                    path = "/loyalty/coupon/{tenantId}/customer/{customer}/activate".replace("{" + "customer" + "}", "$customer").replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Retrieve a list of clipped coupons.
     *
     * @param customer
     * @param tenantId
     * @param ordering (optional)
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCustomerCustomerClippedGet(customer: kotlin.String, tenantId: kotlin.String, ordering: kotlin.String? = null, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        // ordering is added only when non-null; with the default null the request carries no
        // ordering entry at all, rather than an empty value.
        ordering?.apply { localVarQuery["ordering"] = listOf(this.toString()) }
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // The call has the same shape as the redeemed-coupon call and differs only in the final
        // path segment, clipped.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/customer/{customer}/clipped".replace("{" + "customer" + "}", "$customer").replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Retrieve a coupon by Id.
     *
     * @param couponId
     * @param customer
     * @param tenantId
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCustomerCustomerCouponIdGet(couponId: kotlin.String, customer: kotlin.String, tenantId: kotlin.String, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Three placeholders are replaced in turn, coupon-id first. For couponId c9, customer u7
        // and tenantId t1 the path becomes /loyalty/coupon/t1/customer/u7/c9.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/customer/{customer}/{coupon-id}".replace("{" + "coupon-id" + "}", "$couponId").replace("{" + "customer" + "}", "$customer").replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Filter a list of coupons for customerID.
     *
     * @param customerId
     * @param tenantId
     * @param requestBody
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCustomerCustomerIdFilterPost(customerId: kotlin.String, tenantId: kotlin.String, requestBody: kotlin.collections.List<kotlin.String>, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // The filter values go in the body, so this query map stays empty.
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // jsonRequest is typed with the private wrapper rather than List<String>, so the wrapper's
        // serializer governs the body. The template's placeholder is customerId, not customer as
        // in the neighbouring routes. requestBody is stored in the wrapper as passed, with no
        // check, so an empty list is handed on as empty.
        return jsonRequest<LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest>(
                apiRequest = RequestConfig(
                    method = RequestMethod.POST,
                    path = "/loyalty/coupon/{tenantId}/customer/{customerId}/filter".replace("{" + "customerId" + "}", "$customerId").replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest(requestBody),
                headerToRemove = flowToken
        )
    }

    /**
     * Get a list of coupons associated with a product.
     *
     * @param tenantId
     * @param customerId
     * @param productId
     * @param ordering (optional)
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCustomerCustomerIdProductProductIdGet(tenantId: kotlin.String, customerId: kotlin.String, productId: kotlin.String, ordering: kotlin.String? = null, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        // ordering is the only optional query argument here; tenantId, customerId and productId
        // are all path segments.
        ordering?.apply { localVarQuery["ordering"] = listOf(this.toString()) }
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Placeholders are replaced in the order tenantId, customerId, productId; for t1, u7 and
        // p3 the path is /loyalty/coupon/t1/customer/u7/product/p3.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/customer/{customerId}/product/{productId}".replace("{" + "tenantId" + "}", "$tenantId").replace("{" + "customerId" + "}", "$customerId").replace("{" + "productId" + "}", "$productId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Search a customer's coupons by the given filters.
     *
     * @param customer
     * @param tenantId
     * @param category (optional)
     * @param ordering (optional)
     * @param size (optional)
     * @param status (optional)
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCustomerCustomerListAllGet(customer: kotlin.String, tenantId: kotlin.String, category: kotlin.String? = null, ordering: kotlin.String? = null, size: kotlin.Int? = null, status: CouponState? = null, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // Each non-null filter adds one single-element entry and each null is skipped, so a call
        // with only customer and tenantId sends no query parameters.
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        category?.apply { localVarQuery["category"] = listOf(this.toString()) }
        ordering?.apply { localVarQuery["ordering"] = listOf(this.toString()) }
        // size is converted with toString, so 20 becomes the string 20; no range check is made
        // here, so zero or negative values pass through unchanged.
        size?.apply { localVarQuery["size"] = listOf(this.toString()) }
        // status is sent as its toString result, so the query value follows however CouponState
        // renders itself.
        status?.apply { localVarQuery["status"] = listOf(this.toString()) }
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // With category food and size 20 and the other filters null, only the category and size
        // keys are present, and the path is
        // /loyalty/coupon/{tenantId}/customer/{customer}/list/all after replacement.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/customer/{customer}/list/all".replace("{" + "customer" + "}", "$customer").replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Retrieve a list of redeemed coupons
     *
     * @param customer
     * @param tenantId
     * @param ordering (optional)
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdCustomerCustomerRedeemedGet(customer: kotlin.String, tenantId: kotlin.String, ordering: kotlin.String? = null, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        ordering?.apply { localVarQuery["ordering"] = listOf(this.toString()) }
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Mirrors the clipped-coupon call; only the trailing path segment, redeemed, differs, and
        // ordering is again the sole optional query value.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/customer/{customer}/redeemed".replace("{" + "customer" + "}", "$customer").replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Filter a list of coupons.
     *
     * @param tenantId
     * @param requestBody
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdFilterPost(tenantId: kotlin.String, requestBody: kotlin.collections.List<kotlin.String>, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // This is the tenant-wide counterpart of the customer filter POST. It uses the same
        // wrapping pattern with a separate wrapper type, and only the tenantId placeholder appears
        // in the path.
        return jsonRequest<LoyaltyCouponTenantIdFilterPostRequest>(
                apiRequest = RequestConfig(
                    method = RequestMethod.POST,
                    path = "/loyalty/coupon/{tenantId}/filter".replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = LoyaltyCouponTenantIdFilterPostRequest(requestBody),
                headerToRemove = flowToken
        )
    }

    /**
     * Search a tenant's coupons by the given filters.
     *
     * @param tenantId
     * @param category (optional)
     * @param ordering (optional)
     * @param size (optional)
     * @param status (optional)
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdListAllGet(tenantId: kotlin.String, category: kotlin.String? = null, ordering: kotlin.String? = null, size: kotlin.Int? = null, status: CouponState? = null, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // The same four optional filters as the customer list-all call are applied the same way;
        // only the path differs, omitting the customer segment.
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        category?.apply { localVarQuery["category"] = listOf(this.toString()) }
        ordering?.apply { localVarQuery["ordering"] = listOf(this.toString()) }
        size?.apply { localVarQuery["size"] = listOf(this.toString()) }
        status?.apply { localVarQuery["status"] = listOf(this.toString()) }
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/list/all".replace("{" + "tenantId" + "}", "$tenantId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Get a list of coupons associated with a product.
     *
     * @param tenantId
     * @param productId
     * @param ordering (optional)
     * @param flowToken (optional)
     * @return Outcome with the response body or a failure
     */
    suspend fun loyaltyCouponTenantIdProductProductIdGet(tenantId: kotlin.String, productId: kotlin.String, ordering: kotlin.String? = null, flowToken: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVarQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf<kotlin.String, List<kotlin.String>>()
        ordering?.apply { localVarQuery["ordering"] = listOf(this.toString()) }
        val localVarHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // This is the tenant-level product lookup: like the customer product call but without a
        // customerId segment; for t1 and p3 the path is /loyalty/coupon/t1/product/p3.
        return request<HttpResponseBody>(
                apiRequest = RequestConfig(
                    method = RequestMethod.GET,
                    path = "/loyalty/coupon/{tenantId}/product/{productId}".replace("{" + "tenantId" + "}", "$tenantId").replace("{" + "productId" + "}", "$productId"),
                    headers = localVarHeaders,
                    query = localVarQuery,
                    requiresAuthentication = false
                ),
                body = null,
                headerToRemove = flowToken
        )
    }

    /**
     * Single-field wrapper for the customer filter body. The annotation points serialization at
     * the companion, so the list is encoded directly instead of as an object with a value
     * property; with JSON, the values a and b give the body ["a","b"].
     */
    @kotlinx.serialization.Serializable(with = LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest.Companion::class)
    private class LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest(
        val value: kotlin.collections.List<kotlin.String>
    ) {
        /**
         * The companion itself implements KSerializer, which is what the annotation refers to
         * through Companion::class.
         */
        companion object :
          kotlinx.serialization.KSerializer<LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest> {
            /**
             * It is obtained once from the reified serializer lookup and shared by descriptor,
             * serialize and deserialize.
             */
            private val serializer: kotlinx.serialization.KSerializer<kotlin.collections.List<kotlin.String>> = kotlinx.serialization.serializer<kotlin.collections.List<kotlin.String>>()
            /**
             * Reusing the list's descriptor makes the wrapper present itself to the format as a
             * plain list of strings.
             */
            override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
                  serializer.descriptor
            /**
             * Unwraps value and delegates, so nothing of the wrapper appears in the encoded
             * output.
             */
            override fun serialize(
                  encoder: kotlinx.serialization.encoding.Encoder,
                  obj: LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest,
            ) = serializer.serialize(encoder, obj.value)
            /**
             * Reads a plain string list and wraps it, the inverse of serialize.
             */
            override fun deserialize(
                  decoder: kotlinx.serialization.encoding.Decoder
            ): LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest =
                  LoyaltyCouponTenantIdCustomerCustomerIdFilterPostRequest(serializer.deserialize(decoder))
        }

    }

    /**
     * Same wrapper pattern for the tenant-wide filter body, kept as its own type although it
     * carries the same List<String> as the customer wrapper.
     */
    @kotlinx.serialization.Serializable(with = LoyaltyCouponTenantIdFilterPostRequest.Companion::class)
    private class LoyaltyCouponTenantIdFilterPostRequest(
        val value: kotlin.collections.List<kotlin.String>
    ) {
        /**
         * As above, the companion is the serializer named in the annotation.
         */
        companion object :
          kotlinx.serialization.KSerializer<LoyaltyCouponTenantIdFilterPostRequest> {
            /**
             * The list serializer is looked up once for this wrapper, separately from the customer
             * wrapper's instance.
             */
            private val serializer: kotlinx.serialization.KSerializer<kotlin.collections.List<kotlin.String>> = kotlinx.serialization.serializer<kotlin.collections.List<kotlin.String>>()
            /**
             * The descriptor is borrowed from the list serializer, so the encoded shape matches a
             * bare string list.
             */
            override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
                  serializer.descriptor
            /**
             * Writes only obj.value, dropping the wrapper.
             */
            override fun serialize(
                  encoder: kotlinx.serialization.encoding.Encoder,
                  obj: LoyaltyCouponTenantIdFilterPostRequest,
            ) = serializer.serialize(encoder, obj.value)
            /**
             * Decodes a string list and wraps it, so a round trip through serialize and
             * deserialize preserves the list.
             */
            override fun deserialize(
                  decoder: kotlinx.serialization.encoding.Decoder
            ): LoyaltyCouponTenantIdFilterPostRequest =
                  LoyaltyCouponTenantIdFilterPostRequest(serializer.deserialize(decoder))
        }

    }

}
