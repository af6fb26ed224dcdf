package app.couponsfeed

/**
 * The coupons feed as the loyalty module list binds it (`LoyaltyModuleProvider`). No file calls a
 * member of it, and no state, intent or screen of the feed is in the tree, so it declares none.
 */
interface CouponsFeedViewModel
