package app.coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import coupons.Coupon
import coupons.CouponListInfo
import errors.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/** The coupons kept on the device (see coupons2.CouponCache): each coupon's state, and the coupons of a product. */
interface CouponsLocalDataSource {
    val couponStates: Flow<Map<String, CouponState>>

    fun updateCouponState(id: String, newState: CouponState)

    fun getCouponsForProduct(productId: String): Outcome<CouponListInfo, Failure>

    fun putCoupons(productId: String, coupons: CouponListInfo)

    fun addCoupons(coupons: List<Coupon>)
}
