/*
 * Declares the coupon service's routes as suspending calls, and each one resolves to either an
 * undecoded HTTP response body or a Failure. Every caller has to parse the JSON of the route it
 * called. Nullable parameters are the ones a caller may pass as null.
 */
package coupons2

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.loyalty.model.CouponState
import errors.Failure
import outcome.Outcome

/** The loyalty coupon and taxonomy routes the coupon repository reads, one call each (see [CouponApiClient]). */
interface CouponApi {
    suspend fun getCouponCategories(): Outcome<HttpResponseBody, Failure>

    /**
     * The clipping id is nullable, but the customer and tenant are always required.
     */
    suspend fun getClippedCoupons(customerId: String, tenantId: String, clippingId: String?): Outcome<HttpResponseBody, Failure>

    suspend fun getCoupon(couponId: String, tenantId: String): Outcome<HttpResponseBody, Failure>

    /**
     * The customer is optional here, while getCustomerProductCoupon requires one and adds an
     * optional clipping id.
     */
    suspend fun getProductCoupons(tenantId: String, productId: String, customerId: String?): Outcome<HttpResponseBody, Failure>

    suspend fun getCustomerCoupon(couponId: String, tenantId: String, customerId: String): Outcome<HttpResponseBody, Failure>

    /**
     * The position of tenantId varies between these methods, so named arguments guard against
     * swapped strings.
     */
    suspend fun listCoupons(tenantId: String, productId: String, searchText: String?, limit: Int?, state: CouponState?): Outcome<HttpResponseBody, Failure>

    suspend fun filterCoupons(tenantId: String, couponIds: List<String>): Outcome<HttpResponseBody, Failure>

    suspend fun activateCoupon(customerId: String, couponId: String, tenantId: String): Outcome<HttpResponseBody, Failure>

    /**
     * This takes the same id list as filterCoupons, scoped to one customer, with the tenant moved
     * last.
     */
    suspend fun filterCustomerCoupons(customerId: String, couponIds: List<String>, tenantId: String): Outcome<HttpResponseBody, Failure>

    suspend fun getRedeemedCoupons(customerId: String, tenantId: String): Outcome<HttpResponseBody, Failure>

    suspend fun getCustomerProductCoupon(tenantId: String, customerId: String, productId: String, clippingId: String?): Outcome<HttpResponseBody, Failure>

    suspend fun listCustomerCoupons(customerId: String, tenantId: String, productId: String, categoryId: String?, limit: Int?, state: CouponState?): Outcome<HttpResponseBody, Failure>
}
