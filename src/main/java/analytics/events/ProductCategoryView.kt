package analytics.events

data class ProductCategoryView(
    val categoryId: String,
) : AnalyticsEvent(
    eventName = "product_category_view",
    properties = buildMap {
        /**
         * categoryId is the only property and is always sent.
         */
        put("categoryId", categoryId)
    },
)
