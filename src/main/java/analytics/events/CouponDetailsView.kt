/*
 * Builds a coupon_details_view event from a required couponId and an optional brand landing page
 * id, via a companion helper.
 */
package analytics.events

public data class CouponDetailsView(
    private val couponId: String,
    private val brandLandingPageId: String?
) : AnalyticsEvent(
    name = "coupon_details_view",
    parameters = parameters(
        couponId = couponId,
        brandLandingPageId = brandLandingPageId
    )
) {

    public companion object {

        private fun parameters(
            couponId: String,
            brandLandingPageId: String?
        ): Map<String, String> = linkedMapOf<String, String>().apply {
            put("couponId", couponId)
            // The parameter has no default, so callers must pass it explicitly even when null;
            // null omits the key.
            brandLandingPageId?.let { put("brandLandingPageId", it) }
        }
    }
}
