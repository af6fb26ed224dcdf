/*
 * Implements CouponApi by forwarding each call to one generated route on either the taxonomy API
 * or the loyalty coupon routes API. Each method returns that route's Outcome of a raw
 * HttpResponseBody or Failure unchanged. No state is kept and nothing is parsed. The only
 * branching is in getProductCoupons, which picks the customer-specific route when a customer id is
 * present. Several routes take their string ids positionally, so argument order matters.
 */
package coupons2

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyCouponRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.model.CouponState
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import errors.Failure
import outcome.Outcome

internal class CouponApiClient(
    private val taxonomyApi: TaxonomyApi,
    private val couponsApi: LoyaltyCouponRoutesApi,
) : CouponApi {
  /**
   * Coupon categories come from the taxonomy service, not from the loyalty coupon routes.
   */
  override suspend fun getCouponCategories(): Outcome<HttpResponseBody, Failure> {
    return taxonomyApi.getCouponCategories()
  }

  override suspend fun getClippedCoupons(
    customerId: String,
    tenantId: String,
    clippingId: String?
  ): Outcome<HttpResponseBody, Failure> {
    // The optional clippingId is forwarded as the route's ordering argument, and null is passed
    // through as is.
    return couponsApi.loyaltyCouponTenantIdCustomerCustomerClippedGet(
        customer = customerId, tenantId = tenantId, ordering = clippingId)
  }

  override suspend fun getCoupon(
    couponId: String,
    tenantId: String
  ): Outcome<HttpResponseBody, Failure> {
    return couponsApi.loyaltyCouponTenantIdCouponIdGet(
        tenantId = tenantId, couponId = couponId)
  }

  /**
   * With a customer id such as "c1", the call becomes getCustomerProductCoupon(tenantId, "c1",
   * productId, null), so no clipping id is sent. With a null customerId it falls back to the
   * tenant-wide product route. The Elvis fallback fires only in that null case, because the
   * customer call always yields an Outcome.
   */
  override suspend fun getProductCoupons(
    tenantId: String,
    productId: String,
    customerId: String?
  ): Outcome<HttpResponseBody, Failure> {
    // A shopper's product coupons come from the customer route.
    return customerId?.let { getCustomerProductCoupon(tenantId, it, productId, null) }
        ?: couponsApi.loyaltyCouponTenantIdProductProductIdGet(tenantId = tenantId, productId = productId)
  }

  override suspend fun getCustomerCoupon(
    couponId: String,
    tenantId: String,
    customerId: String
  ): Outcome<HttpResponseBody, Failure> {
    return couponsApi.loyaltyCouponTenantIdCustomerCustomerCouponIdGet(
        tenantId = tenantId, customer = customerId, couponId = couponId)
  }

  override suspend fun listCoupons(
      tenantId: String,
      productId: String,
      searchText: String?,
      limit: Int?,
      state: CouponState?
  ): Outcome<HttpResponseBody, Failure> {
    // Arguments go positionally as tenant, product, search text, limit and state, and null filters
    // are forwarded unchanged.
    return couponsApi.loyaltyCouponTenantIdListAllGet(
        tenantId, productId, searchText, limit, state)
  }

    override suspend fun filterCoupons(tenantId: String, couponIds: List<String>): Outcome<HttpResponseBody, Failure> {
        // The coupon id list travels as the POST request body.
        return couponsApi.loyaltyCouponTenantIdFilterPost(tenantId = tenantId, requestBody = couponIds)
    }

    override suspend fun activateCoupon(customerId: String, couponId: String, tenantId: String): Outcome<HttpResponseBody, Failure> {
        // The route takes the customer first, then the tenant; all ids are strings, so a swap
        // would still compile.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerActivatePut(customerId, tenantId, couponId)
    }

    override suspend fun filterCustomerCoupons(customerId: String, couponIds: List<String>, tenantId: String): Outcome<HttpResponseBody, Failure> {
        // The route takes customerId, tenantId and couponIds in that order, not this method's
        // order.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerIdFilterPost(customerId, tenantId, couponIds)
    }

    override suspend fun getRedeemedCoupons(customerId: String, tenantId: String): Outcome<HttpResponseBody, Failure> {
        // Positional order is customer, then tenant.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerRedeemedGet(customerId, tenantId)
    }
    override suspend fun getCustomerProductCoupon(tenantId: String, customerId: String, productId: String, clippingId: String?): Outcome<HttpResponseBody, Failure> {
        // Forwards its four arguments in the order received. getProductCoupons calls this with a
        // null clippingId.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerIdProductProductIdGet(tenantId, customerId, productId, clippingId)
    }

    override suspend fun listCustomerCoupons(customerId: String, tenantId: String, productId: String, categoryId: String?, limit: Int?, state: CouponState?): Outcome<HttpResponseBody, Failure> {
        // Positional order is customer, tenant, product, category, limit, state; a swapped string
        // id still compiles.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerListAllGet(customerId, tenantId, productId, categoryId, limit, state)
    }
}
