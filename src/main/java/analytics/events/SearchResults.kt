/*
 * Builds the "search_results" event from five required values, all stored as strings.
 */
package analytics.events

data class SearchResults(
    val numberResultsReturned: Int,
    val resultItemId: String,
    val resultItemType: String,
    val resultsReturned: String,
    val searchTerm: String,
) : AnalyticsEvent(
    name = "search_results",
    parameters = buildMap {
        /**
         * The count is turned into text so every map value is a string, e.g. 12 becomes "12".
         */
        put("numberResultsReturned", numberResultsReturned.toString())
        put("resultItemId", resultItemId)
        put("resultItemType", resultItemType)
        put("resultsReturned", resultsReturned)
        put("searchTerm", searchTerm)
    }
)
