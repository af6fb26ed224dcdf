package app.feature.search

import kotlinx.datetime.Instant

/** One search the shopper made: the query and when it was last searched (from the history screen's rows). */
data class SearchHistoryEntry(val query: String, val searchedAt: Instant)
