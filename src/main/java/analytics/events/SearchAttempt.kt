/*
 * Builds the "search_attempt" event with the entered searchTerm as its only parameter.
 */
package analytics.events

data class SearchAttempt(
    val searchTerm: String,
) : AnalyticsEvent(
    name = "search_attempt",
    parameters = buildMap {
        put("searchTerm", searchTerm)
    },
)
