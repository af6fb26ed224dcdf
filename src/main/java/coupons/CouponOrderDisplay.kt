package coupons

// Data class for order display
data class CouponOrderDisplay(
  val id: String,
  val displayName: String
)
