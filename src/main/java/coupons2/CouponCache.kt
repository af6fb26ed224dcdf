/*
 * Keeps coupon data in memory for the local data source, in two maps. One is an observable map
 * from coupon id to state. Writes to it copy the current map and swap it in through
 * MutableStateFlow.update, so collectors of couponStates see each new snapshot. The other holds
 * coupon lists by product id, is not observable and is read on demand.
 */
package coupons2

import app.coupons.CouponsLocalDataSource
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import coupons.Coupon as Coupon2
import coupons.CouponListInfo
import failure.Failure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import outcome.Outcome

class CouponCache : CouponsLocalDataSource {

    private val mutableCouponStates = MutableStateFlow<Map<String, CouponState>>(value = emptyMap())
    override val couponStates: Flow<Map<String, CouponState>> = mutableCouponStates

    private val couponsByProduct = mutableMapOf<String, CouponListInfo>()

    override fun updateCouponState(id: String, newState: CouponState) {
        mutableCouponStates.update { currentStates ->
            currentStates.toMutableMap().apply {
                this[id] = newState
            }
        }
    }

    /**
     * A product that was never put returns Failure.NotFound instead of null.
     */
    override fun getCouponsForProduct(productId: String): Outcome<CouponListInfo, Failure> {
        return couponsByProduct[productId]?.let { couponListInfo ->
            Outcome.Success(couponListInfo)
        } ?: run {
            Outcome.Failure(Failure.NotFound)
        }
    }

    override fun putCoupons(productId: String, coupons: CouponListInfo) {
        couponsByProduct[productId] = coupons
    }

    override fun addCoupons(coupons: List<Coupon2>) {
        mutableCouponStates.update { currentStates ->
            currentStates.toMutableMap().apply {
                // A couponId repeated within one batch keeps the state of its last occurrence.
                coupons.forEach { coupon ->
                    this[coupon.couponId] = coupon.state
                }
            }
        }
    }
}
