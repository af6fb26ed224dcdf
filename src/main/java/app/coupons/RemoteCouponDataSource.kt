/*
 * Declares the remote coupon calls. Every member suspends and answers with an Outcome.
 */
package app.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import coupons.Coupon
import coupons.CouponListInfo
import errors.Failure
import outcome.Outcome

/** The coupons as the platform serves them (see coupons2.CouponRepository); orderId is the shopper's. */
interface RemoteCouponDataSource {
    suspend fun getCategories(): Outcome<List<CouponCategory>, Failure>

    /**
     * The orderId parameter is nullable here and in the other lookups, but required by
     * getCouponsForOrder and claimCoupon.
     */
    suspend fun getCouponsByIds(productIds: List<String>, orderId: String?): Outcome<List<Coupon>, Failure>

    suspend fun getCoupon(couponId: String, orderId: String?): Outcome<Coupon, Failure>

    /**
     * Every filter is nullable, including the coupon state.
     */
    suspend fun getFilteredCoupons(categoryId: String?, orderId: String?, productId: String?, count: Int?, state: CouponState?): Outcome<CouponListInfo, Failure>

    /**
     * Unlike getCoupon, which answers a single Coupon, this answers a CouponListInfo.
     */
    suspend fun getCouponById(couponId: String): Outcome<CouponListInfo, Failure>

    suspend fun getCouponsForProduct(productId: String, orderId: String?): Outcome<CouponListInfo, Failure>

    suspend fun getCouponsForOrder(categoryId: String?, orderId: String): Outcome<CouponListInfo, Failure>

    suspend fun claimCoupon(couponId: String, orderId: String): Outcome<Unit, Failure>
}
