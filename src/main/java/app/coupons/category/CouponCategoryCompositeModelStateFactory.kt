package app.coupons.category

import app.events.ModelStateFactory

/** The coupon category screen's first state: nothing of its children's yet. */
object CouponCategoryCompositeModelStateFactory : ModelStateFactory<CouponCategoryCompositeModelState> {
    override fun create() = CouponCategoryCompositeModelState()
}
