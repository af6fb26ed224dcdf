package analytics.events

/**
 * Analytics event for `coupon_clip_failure`:
 * - type: `Telemetry`
 *
 * @property couponId coupon id
 * @property brandLandingPageId optional ID of the brand landing page this event originates from
 *
 * @param couponId coupon id
 * @param brandLandingPageId  optional ID of the brand landing page this event originates from
 */
internal data class CouponClipFailureEvent(
    private val couponId: String,
    private val brandLandingPageId: String?
) : AnalyticsEvent(
    name = "coupon_clip_failure",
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
        "CouponClipFailure(couponId=$couponId, brandLandingPageId=$brandLandingPageId)"
}
