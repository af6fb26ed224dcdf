/*
 * Declares the coupon operations the coupon screens call. Every suspending member answers with an
 * Outcome carrying either its data or a Failure.
 */
package app.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import coupons.Coupon
import coupons.CouponListInfo
import errors.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** What the coupon screens ask of coupons (see [DefaultCouponsInteractor]). */
interface CouponApi {
    suspend fun getCouponCategories(): Outcome<List<CouponCategory>, Failure>

    suspend fun clipCoupon(accountId: String, couponId: String): Outcome<Unit, Failure>

    /**
     * The only member that neither suspends nor returns an Outcome. It hands back a Flow of coupon
     * states keyed by id.
     */
    fun observeCouponStates(): Flow<Map<String, CouponState>>

    suspend fun getAllCoupons(accountId: String?, storeId: String?, limit: Int?): Outcome<CouponListInfo, Failure>

    suspend fun getQualifyingCoupons(accountId: String, isLimited: Boolean): Outcome<CouponListInfo, Failure>

    suspend fun getRedeemedCoupons(): Outcome<CouponListInfo, Failure>

    /**
     * Looks up many ids in one call and answers a list of coupons; getCouponById answers a single
     * one.
     */
    suspend fun getCouponsByIds(couponIds: List<String>): Outcome<List<Coupon>, Failure>

    suspend fun getUnclaimedCoupons(accountId: String?, storeId: String?, limit: Int?): Outcome<CouponListInfo, Failure>

    suspend fun getCouponById(couponId: String): Outcome<Coupon, Failure>

    suspend fun getClippedCoupons(storeId: String?): Outcome<CouponListInfo, Failure>
}
