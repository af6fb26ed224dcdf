/*
 * Logs a top category tap: its id and position, sent as text.
 */
package analytics.events

data class TopCategoryTap(
    val categoryId: String,
    val position: Int,
) : AnalyticsEvent(
    name = "top_category_tap",
    parameters = mapOf("categoryId" to categoryId, "position" to position.toString()),
)
