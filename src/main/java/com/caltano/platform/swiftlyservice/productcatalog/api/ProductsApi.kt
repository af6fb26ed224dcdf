/*
 * Wraps the product catalog's HTTP endpoints as suspend functions, each turning its arguments into
 * a GET RequestConfig and handing it to the inherited ApiClient.request, which returns an Outcome
 * of HttpResponseBody or HttpError without decoding it. Every method takes the same steps: it
 * fills a query map from its query arguments, skipping null ones, leaves the headers empty and the
 * body null, fills the path template by text replacement, and passes the caller's authName
 * straight through. The class declares no fields of its own, so all connection settings live in
 * ApiClient. The private nested wrapper classes supply serializers that read and write a bare JSON
 * list of Product or BarcodeMatch as one object.
 */
package com.caltano.platform.swiftlyservice.productcatalog.api

import app.http.HttpClient
import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.productcatalog.model.BarcodeMatch
import com.caltano.platform.swiftlyservice.productcatalog.model.Product
import failure.Failure as HttpError
import flow.FlowCollector
import flow.OperationWrapper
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
 * The constructor only forwards its arguments to ApiClient, in a different order with errorHandler
 * second. useCache, baseUrl and verbose default to false, null and false. Because the class and
 * every method are open, a subclass can override single endpoints.
 */
open class ProductsApi(
        collector: OperationWrapper?,
    httpClient: HttpClient,
    useCache: Boolean = false,
    errorHandler: FlowCollector,
    baseUrl: String? = null,
    verbose: Boolean = false
) : ApiClient(collector, errorHandler, httpClient, useCache, baseUrl, verbose) {

    /**
     * List products by ids
     * 
     * @param productIds  (optional)
     */
    open suspend fun adminGetProducts(productIds: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // Each key maps to a list, so one name could carry several values. Every parameter in this
        // class gets a one-element list.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()
        // productIds is a non-null String, so this branch runs on every call. The whole string,
        // including any separators the caller put in it, becomes the single productIds value.
        if (productIds != null) {
            localVariableQueryParams.put("productIds", listOf(productIds.toString()))
        }

        // An empty map: this endpoint sets no headers of its own.
        val localVariableHeaders = mutableMapOf<String, String>()

        // These GET requests carry no payload, so null is passed as the body.
        val localVariableBody: Any? = null

        // requiresAuthentication is false on every endpoint in this class, but authName is still
        // forwarded to request.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/admin/products",
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The type argument is Any? because the body is null. The Outcome is returned as is, so
        // callers decode the HttpResponseBody themselves or inspect the HttpError.
        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Scan barcodes
     * 
     * @param codes  (optional)
     */
    open suspend fun adminScanBarcodes(codes: kotlin.String? = null, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        val localVariableQueryParams  = mutableMapOf<String, List<String>>()
        // When codes is null, the key is left out of the query map entirely rather than added with
        // an empty value. A non-null value is added as one entry, even an empty string.
        if (codes != null) {
            localVariableQueryParams.put("codes", listOf(codes.toString()))
        }

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // Uses the admin products path with /barcodes appended. It has no placeholders, so no
        // replacement is needed.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/admin/products/barcodes",
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Get a list of products that are on sale
     * 
     * @param personalized  (optional)
     * @param limit  (optional)
     */
    open suspend fun getOnSaleProducts(storeId: kotlin.String, personalized: kotlin.Boolean? = null, limit: kotlin.Int? = null, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // There are two optional query parameters. mutableMapOf keeps insertion order, so
        // personalized is entered before limit.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()
        if (personalized != null) {
            // Boolean.toString gives "true" or "false", so personalized = true becomes the entry
            // personalized -> ["true"].
            localVariableQueryParams.put("personalized", listOf(personalized.toString()))
        }
        if (limit != null) {
            // limit is sent as its decimal text, so 20 becomes "20". No range is checked here, so
            // 0 or a negative number is passed along unchanged.
            localVariableQueryParams.put("limit", listOf(limit.toString()))
        }

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // storeId is required and fills the path, not the query. Plain text replacement swaps the
        // {storeId} placeholder for the value's toString text: storeId "42" gives
        // /product/api/v2/stores/42/products/onsale.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/stores/{storeId}/products/onsale".replace("{"+"storeId"+"}",storeId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Get a single product
     */
    open suspend fun getProduct(productId: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // There are no query parameters. The only input, productId, goes into the path.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // productId "p1" gives /product/api/v2/products/p1.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/products/{productId}".replace("{"+"productId"+"}",productId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Get a product in a particular store
     */
    open suspend fun getProductWithStore(productId: kotlin.String, storeId: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // Both ids are path segments, so the query map stays empty.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // The template has two placeholders, and replace is called once for each. Since their
        // names differ, each call fills only its own: productId "p1" and storeId "s2" give
        // /product/api/v2/stores/s2/products/p1.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/stores/{storeId}/products/{productId}".replace("{"+"productId"+"}",productId.toString()).replace("{"+"storeId"+"}",storeId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Get a list of products by ids
     */
    open suspend fun getProducts(productIds: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // Handles the query the same way as adminGetProducts, but against the non-admin
        // /product/api/v2/products path.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()
        if (productIds != null) {
            localVariableQueryParams.put("productIds", listOf(productIds.toString()))
        }

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // The path has no placeholders, so productIds reaches the server only through the query
        // map.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/products",
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Get products for a coupon
     */
    open suspend fun getProductsByCoupon(couponId: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // couponId is the only input and is used in the path.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // couponId "c9" gives /product/api/v2/products/coupon/c9.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/products/coupon/{couponId}".replace("{"+"couponId"+"}",couponId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Get products for a coupon in a store
     */
    open suspend fun getProductsByCouponInStore(couponId: kotlin.String, storeId: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // Both ids are path segments here too, so the query map stays empty.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // couponId is replaced before storeId. The result is the same in either order because the
        // placeholder names differ: couponId "c9" and storeId "s2" give
        // /product/api/v2/stores/s2/products/coupon/c9.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/stores/{storeId}/products/coupon/{couponId}".replace("{"+"couponId"+"}",couponId.toString()).replace("{"+"storeId"+"}",storeId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Get a list of products by ids in a store
     */
    open suspend fun getProductsWithStore(storeId: kotlin.String, productIds: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // storeId fills the path while productIds goes in the query, so this call uses both
        // mechanisms at once.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()
        if (productIds != null) {
            localVariableQueryParams.put("productIds", listOf(productIds.toString()))
        }

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // storeId "s2" with productIds "a,b" gives path /product/api/v2/stores/s2/products and the
        // query entry productIds -> ["a,b"].
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/stores/{storeId}/products".replace("{"+"storeId"+"}",storeId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Scan a barcode
     */
    open suspend fun scanBarcode(barcode: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // barcode is placed in the path, so its characters become part of the path text exactly as
        // toString returns them.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // barcode "123" gives /product/api/v2/products/barcode/123.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/products/barcode/{barcode}".replace("{"+"barcode"+"}",barcode.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Scan a barcode in the store
     */
    open suspend fun scanBarcodeWithStore(barcode: kotlin.String, storeId: kotlin.String, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // This is the store-scoped form of scanBarcode. Both inputs are path segments, so there is
        // no query.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // barcode "123" and storeId "s2" give /product/api/v2/stores/s2/products/barcode/123.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/stores/{storeId}/products/barcode/{barcode}".replace("{"+"barcode"+"}",barcode.toString()).replace("{"+"storeId"+"}",storeId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Scan barcodes
     * 
     * @param codes  (optional)
     */
    open suspend fun scanBarcodes(codes: kotlin.String? = null, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // Handles codes the same way as adminScanBarcodes, but on the non-admin path.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()
        if (codes != null) {
            localVariableQueryParams.put("codes", listOf(codes.toString()))
        }

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // Its query is identical to adminScanBarcodes; only the path prefix differs.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/products/barcodes",
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }

    /**
     * Scan barcodes in a store
     * 
     * @param codes  (optional)
     */
    open suspend fun scanBarcodesWithStore(storeId: kotlin.String, codes: kotlin.String? = null, authName: String? = null): Outcome<HttpResponseBody, HttpError> {

        // storeId is required and goes into the path; codes is optional and goes into the query.
        val localVariableQueryParams  = mutableMapOf<String, List<String>>()
        if (codes != null) {
            localVariableQueryParams.put("codes", listOf(codes.toString()))
        }

        val localVariableHeaders = mutableMapOf<String, String>()

        val localVariableBody: Any? = null

        // storeId "s2" with codes "111" gives /product/api/v2/stores/s2/products/barcodes with
        // codes -> ["111"]. With codes null, the query is empty.
        val localVariableConfig = RequestConfig(
            method = RequestMethod.GET,
            path = "/product/api/v2/stores/{storeId}/products/barcodes".replace("{"+"storeId"+"}",storeId.toString()),
            query = localVariableQueryParams,
            headers = localVariableHeaders,
            requiresAuthentication = false,
        )

        // The call is the same as in every other method; only the config differs.
        return request<Any?>(
            localVariableConfig,
            localVariableBody,
            authName,
        )
    }


    // Response wrappers that are (de)serialized directly as their bare list
    @Serializable(with = AdminGetProductsResponse.Companion::class)
    private class AdminGetProductsResponse(val value: List<Product>) {
        companion object : KSerializer<AdminGetProductsResponse> {
            /**
             * Built from Product.serializer(), so each element is read and written by Product's
             * own serializer.
             */
            private val serializer: KSerializer<List<Product>> = ListSerializer(Product.serializer())
            /**
             * Reusing the list's descriptor makes the wrapper look exactly like List<Product> to
             * any format.
             */
            override val descriptor: SerialDescriptor = serializer.descriptor
            /**
             * Serializing writes only value, so a wrapper holding two products is written as a
             * two-element array.
             */
            override fun serialize(encoder: Encoder, obj: AdminGetProductsResponse) = serializer.serialize(encoder, obj.value)
            /**
             * Deserializing reads an array and wraps the list: [] gives a wrapper with an empty
             * list. Input that is not an array makes the list serializer throw, and no wrapper is
             * built.
             */
            override fun deserialize(decoder: Decoder): AdminGetProductsResponse = AdminGetProductsResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Follows the same pattern, but its elements are BarcodeMatch instead of Product.
     */
    @Serializable(with = AdminScanBarcodesResponse.Companion::class)
    private class AdminScanBarcodesResponse(val value: List<BarcodeMatch>) {
        companion object : KSerializer<AdminScanBarcodesResponse> {
            /**
             * Each element goes through BarcodeMatch.serializer().
             */
            private val serializer: KSerializer<List<BarcodeMatch>> = ListSerializer(BarcodeMatch.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            /**
             * A wrapper with one match is written as a one-element array.
             */
            override fun serialize(encoder: Encoder, obj: AdminScanBarcodesResponse) = serializer.serialize(encoder, obj.value)
            override fun deserialize(decoder: Decoder): AdminScanBarcodesResponse = AdminScanBarcodesResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Has the same bare-array shape of Product as AdminGetProductsResponse.
     */
    @Serializable(with = GetOnSaleProductsResponse.Companion::class)
    private class GetOnSaleProductsResponse(val value: List<Product>) {
        companion object : KSerializer<GetOnSaleProductsResponse> {
            private val serializer: KSerializer<List<Product>> = ListSerializer(Product.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: GetOnSaleProductsResponse) = serializer.serialize(encoder, obj.value)
            override fun deserialize(decoder: Decoder): GetOnSaleProductsResponse = GetOnSaleProductsResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Reads and writes a bare Product array.
     */
    @Serializable(with = GetProductsByCouponInStoreResponse.Companion::class)
    private class GetProductsByCouponInStoreResponse(val value: List<Product>) {
        companion object : KSerializer<GetProductsByCouponInStoreResponse> {
            private val serializer: KSerializer<List<Product>> = ListSerializer(Product.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: GetProductsByCouponInStoreResponse) = serializer.serialize(encoder, obj.value)
            override fun deserialize(decoder: Decoder): GetProductsByCouponInStoreResponse = GetProductsByCouponInStoreResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Reads and writes a bare Product array in the same way.
     */
    @Serializable(with = GetProductsByCouponResponse.Companion::class)
    private class GetProductsByCouponResponse(val value: List<Product>) {
        companion object : KSerializer<GetProductsByCouponResponse> {
            private val serializer: KSerializer<List<Product>> = ListSerializer(Product.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: GetProductsByCouponResponse) = serializer.serialize(encoder, obj.value)
            override fun deserialize(decoder: Decoder): GetProductsByCouponResponse = GetProductsByCouponResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Reads and writes a bare Product array.
     */
    @Serializable(with = GetProductsResponse.Companion::class)
    private class GetProductsResponse(val value: List<Product>) {
        companion object : KSerializer<GetProductsResponse> {
            private val serializer: KSerializer<List<Product>> = ListSerializer(Product.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: GetProductsResponse) = serializer.serialize(encoder, obj.value)
            override fun deserialize(decoder: Decoder): GetProductsResponse = GetProductsResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Reads and writes a bare Product array.
     */
    @Serializable(with = GetProductsWithStoreResponse.Companion::class)
    private class GetProductsWithStoreResponse(val value: List<Product>) {
        companion object : KSerializer<GetProductsWithStoreResponse> {
            private val serializer: KSerializer<List<Product>> = ListSerializer(Product.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: GetProductsWithStoreResponse) = serializer.serialize(encoder, obj.value)
            override fun deserialize(decoder: Decoder): GetProductsWithStoreResponse = GetProductsWithStoreResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Reads and writes a bare BarcodeMatch array, like AdminScanBarcodesResponse.
     */
    @Serializable(with = ScanBarcodesResponse.Companion::class)
    private class ScanBarcodesResponse(val value: List<BarcodeMatch>) {
        companion object : KSerializer<ScanBarcodesResponse> {
            private val serializer: KSerializer<List<BarcodeMatch>> = ListSerializer(BarcodeMatch.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: ScanBarcodesResponse) = serializer.serialize(encoder, obj.value)
            override fun deserialize(decoder: Decoder): ScanBarcodesResponse = ScanBarcodesResponse(serializer.deserialize(decoder))
        }
    }

    /**
     * Reads and writes a bare BarcodeMatch array.
     */
    @Serializable(with = ScanBarcodesWithStoreResponse.Companion::class)
    private class ScanBarcodesWithStoreResponse(val value: List<BarcodeMatch>) {
        companion object : KSerializer<ScanBarcodesWithStoreResponse> {
            private val serializer: KSerializer<List<BarcodeMatch>> = ListSerializer(BarcodeMatch.serializer())
            override val descriptor: SerialDescriptor = serializer.descriptor
            override fun serialize(encoder: Encoder, obj: ScanBarcodesWithStoreResponse) = serializer.serialize(encoder, obj.value)
            /**
             * [] decodes to a wrapper with an empty list, as with every wrapper above.
             */
            override fun deserialize(decoder: Decoder): ScanBarcodesWithStoreResponse = ScanBarcodesWithStoreResponse(serializer.deserialize(decoder))
        }
    }
}
