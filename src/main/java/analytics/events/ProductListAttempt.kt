package analytics.events

/**
 * A product list's load begun (written from its caller, the product list screen): its category and, when the list
 * was opened from a brand landing page, that page's id (no key when absent).
 */
data class ProductListAttempt(
    val categoryID: String?,
    val brandLandingPageID: String?,
) : AnalyticsEvent(
    name = "product_list_attempt",
    parameters = buildMap {
        categoryID?.let { put("categoryId", it) }
        brandLandingPageID?.let { put("brandLandingPageId", it) }
    },
)
