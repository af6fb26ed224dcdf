/*
 * Builds the "product_category_view" event with categoryId as its only parameter.
 */
package analytics.events

data class ProductCategoryView(
    val categoryId: String,
) : AnalyticsEvent(
    name = "product_category_view",
    parameters = buildMap {
        put("categoryId", categoryId)
    },
)
