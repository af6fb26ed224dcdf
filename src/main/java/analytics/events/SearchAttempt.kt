package analytics.events

data class SearchAttempt(
    val searchTerm: String,
) : AnalyticsEvent(
    eventName = "search_attempt",
    properties = buildMap {
        /**
         * searchTerm is stored as given, so an empty term still produces the key.
         */
        put("searchTerm", searchTerm)
    },
)
