/*
 * Wraps the local search history source in Outcome results: each operation goes through attempt,
 * which turns ordinary exceptions into Failure.Unexpected. Adding and removing first read the
 * current history to decide whether to write.
 */
package app.search.history

import app.feature.search.SearchHistoryEntry
import app.feature.search.SearchHistoryLocalDataSource
import app.items.SearchHistoryRepository
import failure.Failure
import kotlinx.coroutines.CancellationException
import outcome.Outcome

class SearchHistoryRepositoryImpl(
    private val searchHistoryLocalDataSource: SearchHistoryLocalDataSource,
) : SearchHistoryRepository {

    override suspend fun getHistory(userId: String): Outcome<List<SearchHistoryEntry>, Failure> =
        attempt { searchHistoryLocalDataSource.getSearchHistory(userId) }

    /** A query already the newest entry leaves the history as it was (false). */
    override suspend fun addQuery(userId: String, query: String): Outcome<Boolean, Failure> = attempt {
        if (searchHistoryLocalDataSource.getSearchHistory(userId).firstOrNull()?.query == query) {
            false
        } else {
            searchHistoryLocalDataSource.saveSearchQuery(userId, query)
            true
        }
    }

    override suspend fun removeQuery(userId: String, query: String): Outcome<Boolean, Failure> = attempt {
        // Deleting is skipped when the query is not in the fetched history, and the flag reports
        // whether it was there, so removing an absent query yields Success(false).
        val kept = searchHistoryLocalDataSource.getSearchHistory(userId).any { it.query == query }
        if (kept) searchHistoryLocalDataSource.deleteSearchQuery(userId, query)
        kept
    }

    private suspend fun <T> attempt(block: suspend () -> T): Outcome<T, Failure> = try {
        Outcome.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Outcome.Failure(Failure.Unexpected(e))
    }
}
