package coupons

import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag

// Data class for coupon details
data class Coupon(
  val id: String,
  val image: String,
  val thumbnail: String,
  val state: CouponState,
  val tag: CouponTag?,
  val category: CouponCategory?,
  val brand: String,
  val value: String,
  val description: String,
  val summary: String,
  val expirationDate: String,
  val redeemedDate: String?,
  val termsAndConditions: String,
  val displayValue: String,
  val clippingId: String
) {
  // Callers name the id this way.
  val couponId: String get() = id
}
