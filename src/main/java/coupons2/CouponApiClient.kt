package coupons2

import app.http.HttpResponseBody
import com.caltano.platform.swiftlyservice.loyalty.api.LoyaltyCouponRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.model.CouponState
import com.caltano.platform.swiftlyservice.taxonomy.api.TaxonomyApi
import errors.Failure
import outcome.Outcome

/**
 * Each method forwards to a single taxonomy or loyalty route call and returns that Outcome
 * unchanged, with no retry or mapping.
 */
internal class CouponApiClient(
    private val taxonomyApi: TaxonomyApi,
    private val couponsApi: LoyaltyCouponRoutesApi,
) : CouponApi {
  override suspend fun getCouponCategories(): Outcome<HttpResponseBody, Failure> {
    return taxonomyApi.getCouponCategories()
  }

  override suspend fun getClippedCoupons(
    customerId: String,
    tenantId: String,
    clippingId: String?
  ): Outcome<HttpResponseBody, Failure> {
    return couponsApi.loyaltyCouponTenantIdCustomerCustomerClippedGet(
        customerId = customerId, tenantId = tenantId, clippingId = clippingId)
  }

  override suspend fun getCoupon(
    couponId: String,
    tenantId: String
  ): Outcome<HttpResponseBody, Failure> {
    return couponsApi.loyaltyCouponTenantIdCouponIdGet(
        tenantId = tenantId, couponId = couponId)
  }

  override suspend fun getProductCoupons(
    tenantId: String,
    productId: String,
    customerId: String?
  ): Outcome<HttpResponseBody, Failure> {
    return couponsApi.loyaltyCouponTenantIdProductProductIdGet(
        tenantId = tenantId, productId = productId, customerId = customerId)
  }

  override suspend fun getCustomerCoupon(
    couponId: String,
    tenantId: String,
    customerId: String
  ): Outcome<HttpResponseBody, Failure> {
    return couponsApi.loyaltyCouponTenantIdCustomerCustomerCouponIdGet(
        tenantId = tenantId, customerId = customerId, couponId = couponId)
  }

  override suspend fun listCoupons(
      tenantId: String,
      productId: String,
      searchText: String?,
      limit: Int?,
      state: CouponState?
  ): Outcome<HttpResponseBody, Failure> {
    // Arguments are positional here, so they must follow the route's order: tenant, product,
    // search text, limit, state.
    return couponsApi.loyaltyCouponTenantIdListAllGet(
        tenantId, productId, searchText, limit, state)
  }

    override suspend fun filterCoupons(tenantId: String, couponIds: List<String>): Outcome<HttpResponseBody, Failure> {
        return couponsApi.loyaltyCouponTenantIdFilterPost(tenantId = tenantId, couponIds = couponIds)
    }

    override suspend fun activateCoupon(customerId: String, couponId: String, tenantId: String): Outcome<HttpResponseBody, Failure> {
        // Positional call with tenantId first, unlike this method's own order; all ids are
        // strings, so a swap would still compile.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerActivatePut(tenantId, customerId, couponId)
    }

    override suspend fun filterCustomerCoupons(customerId: String, couponIds: List<String>, tenantId: String): Outcome<HttpResponseBody, Failure> {
        // The route takes tenantId, customerId and couponIds in that order, not this method's
        // order.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerIdFilterPost(tenantId, customerId, couponIds)
    }

    override suspend fun getRedeemedCoupons(customerId: String, tenantId: String): Outcome<HttpResponseBody, Failure> {
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerRedeemedGet(tenantId, customerId)
    }
    override suspend fun getCustomerProductCoupon(tenantId: String, customerId: String, productId: String, clippingId: String?): Outcome<HttpResponseBody, Failure> {
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerIdProductProductIdGet(tenantId, customerId, productId, clippingId)
    }

    override suspend fun listCustomerCoupons(customerId: String, tenantId: String, productId: String, categoryId: String?, limit: Int?, state: CouponState?): Outcome<HttpResponseBody, Failure> {
        // Positional order is tenant, customer, product, category, limit, state; a swapped string
        // id still compiles.
        return couponsApi.loyaltyCouponTenantIdCustomerCustomerListAllGet(tenantId, customerId, productId, categoryId, limit, state)
    }
}
