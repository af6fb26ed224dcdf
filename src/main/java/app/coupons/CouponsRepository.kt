/*
 * Declares the repository the coupon layer reads through. Every suspending member answers with an
 * Outcome holding data or a Failure.
 */
package app.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import coupons.Coupon
import coupons.CouponListInfo
import errors.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The shopper's coupons, remote first and kept on the device (see [CouponsRepositoryImpl]). */
interface CouponsRepository {
    suspend fun getCouponCategories(): Outcome<List<CouponCategory>, Failure>

    suspend fun clipCoupon(couponId: String, clippingId: String): Outcome<Unit, Failure>

    /**
     * The one non-suspending member: a Flow of coupon states keyed by coupon id.
     */
    fun observeCouponStates(): Flow<Map<String, CouponState>>

    suspend fun getAllCoupons(category: String?, query: String?, limit: Int?): Outcome<CouponListInfo, Failure>

    /**
     * The only call with a forceRefresh flag. The shopper id is required here, while the list
     * queries beside it take nullable filters.
     */
    suspend fun getQualifyingCoupons(shopperId: String, forceRefresh: Boolean): Outcome<CouponListInfo, Failure>

    suspend fun getRedeemedCoupons(): Outcome<CouponListInfo, Failure>

    suspend fun getCouponsByIds(ids: List<String>): Outcome<List<Coupon>, Failure>

    suspend fun getUnclaimedCoupons(category: String?, query: String?, limit: Int?): Outcome<CouponListInfo, Failure>

    /**
     * Answers one Coupon; getCouponsByIds answers a list for several ids.
     */
    suspend fun getCouponById(couponId: String): Outcome<Coupon, Failure>

    suspend fun getClippedCoupons(storeId: String?): Outcome<CouponListInfo, Failure>
}
