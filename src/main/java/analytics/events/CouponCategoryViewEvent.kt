package analytics.events

/**
 * Analytics event for `coupon_category_view`:
 * - type: `Telemetry`
 *
 * Event parameters:
 * - `categoryId`: category id
 * - `brandLandingPageId`: optional - brand landing page id
 *
 * @property categoryId category id
 * @property brandLandingPageId optional ID of the brand landing page this event originates from
 *
 * @param categoryId category id
 * @param brandLandingPageId  optional ID of the brand landing page this event originates from (null if not overriden)
 */
internal data class CouponCategoryViewEvent(
    private val categoryId: String,
    private val brandLandingPageId: String? = null
) : AnalyticsEvent(
    name = "coupon_category_view",
    parameters = buildMap {
        put("categoryId", categoryId)
        /**
         * The constructor defaults this id to null, which leaves the map with only categoryId.
         */
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
) {
    // A null id prints as "null" here but is absent from parameters.
    override fun toString(): String =
        "CouponCategoryView(categoryId=$categoryId, brandLandingPageId=$brandLandingPageId)"
}
