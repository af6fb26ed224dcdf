package app.feature.search

/**
 * The search history kept on the device (the shared search-history database, newest first, five entries), as the
 * search module binds it (written from its implementer `app.search.history.SearchHistoryLocalDataSourceImpl`; the
 * members are those the history screen's repository calls).
 */
interface SearchHistoryLocalDataSource {
    /** The shopper's searches, newest first, at most the source's limit. */
    suspend fun getSearchHistory(userId: String): List<SearchHistoryEntry>

    /** Keeps [query] as the shopper's newest search (a repeated query moves to the top; the oldest beyond the limit go). */
    suspend fun saveSearchQuery(userId: String, query: String)

    suspend fun deleteSearchQuery(userId: String, query: String)
}
