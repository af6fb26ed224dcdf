/*
 * Logged on a product details view; prodId is sent under key productId, brandLandingPageId only
 * when non-null.
 */
package analytics.events

data class ProductDetailsView(
    val prodId: String,
    val brandLandingPageId: String? = null,
) : AnalyticsEvent(
    name = "product_details_view",
    parameters = buildMap {
        put("productId", prodId)
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
)
