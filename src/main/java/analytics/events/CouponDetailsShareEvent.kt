package analytics.events

/**
 * Analytics event for `coupon_details_share`:
 * - type: `Telemetry`
 *
 * @property couponId coupon id
 * @property brandLandingPageId optional ID of the brand landing page this event originates from
 *
 * @param couponId coupon id
 * @param brandLandingPageId  optional ID of the brand landing page this event originates from
 */
internal data class CouponDetailsShareEvent(
    private val couponId: String,
    private val brandLandingPageId: String?
) : AnalyticsEvent(
    name = "coupon_details_share",
    parameters = buildMap {
        put("couponId", couponId)
        /**
         * This id has no default, so callers must pass null explicitly to omit the key.
         */
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
) {
    // A null id prints as "null" here but is absent from parameters.
    override fun toString(): String =
        "CouponDetailsShare(couponId=$couponId, brandLandingPageId=$brandLandingPageId)"
}
