package analytics.events

/** The product list event its screen logs with an id (written from its caller, the product list screen). */
data class ProductListFailure(
    val categoryID: String,
) : AnalyticsEvent(
    name = "product_list_failure",
    parameters = mapOf("categoryId" to categoryID),
)
