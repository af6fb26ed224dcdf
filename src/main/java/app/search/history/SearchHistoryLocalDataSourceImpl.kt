/*
 * Reads and writes a per-user recent search list through the shared database, with every call run
 * inside SharedSearchHistoryDB.perform so the database opens on first use.
 */
package app.search.history

import app.feature.search.SearchHistoryEntry
import app.feature.search.SearchHistoryLocalDataSource
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class SearchHistoryLocalDataSourceImpl(
    private val sharedDB: SharedSearchHistoryDB,
    private val clock: Clock,
    private val limit: Int = 5,
) : SearchHistoryLocalDataSource {

    override suspend fun getSearchHistory(userId: String): List<SearchHistoryEntry> = sharedDB.perform {
        searchHistoryQueries.selectRecent(userId, limit.toLong()) { query, timeStamp ->
            SearchHistoryEntry(query, Instant.fromEpochMilliseconds(timeStamp))
        }.executeAsList()
    }

    override suspend fun saveSearchQuery(userId: String, query: String) = sharedDB.perform {
        // Delete, insert and trim share one transaction: re-saving an existing query replaces its
        // row with a fresh epoch-millisecond timestamp instead of adding a duplicate, then trim
        // runs with limit for that user.
        transaction {
            searchHistoryQueries.deleteQuery(userId, query)
            searchHistoryQueries.insertQuery(query, userId, clock.now().toEpochMilliseconds())
            searchHistoryQueries.trim(userId, limit.toLong())
        }
    }

    override suspend fun deleteSearchQuery(userId: String, query: String) = sharedDB.perform {
        searchHistoryQueries.deleteQuery(userId, query)
    }
}
