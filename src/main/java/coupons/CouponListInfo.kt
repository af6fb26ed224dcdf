/*
 * Bundles a coupon list with its current ordering, possibly null, and ordering choices.
 */
package coupons

data class CouponListInfo(
  val coupons: List<Coupon>, 
  val currentOrder: CouponOrderDisplay?, 
  val availableOrders: List<CouponOrderDisplay>
)
