/*
 * Logged when product details are shared: productId always, brandLandingPageId only when non-null.
 */
package analytics.events

data class ProductDetailsShare(
    val productId: String,
    val brandLandingPageId: String? = null,
) : AnalyticsEvent(
    name = "product_details_share",
    parameters = buildMap {
        put("productId", productId)
        brandLandingPageId?.let { put("brandLandingPageId", it) }
    },
)
