package app.items

import app.feature.search.SearchHistoryEntry
import failure.Failure
import outcome.Outcome

/**
 * The search history's store as the search module binds it (written from its implementer
 * `app.search.history.SearchHistoryRepositoryImpl`, over the local source; its members are those the history
 * interactor calls): a shopper's searches, newest first; a query kept or removed, answering whether the
 * history changed.
 */
interface SearchHistoryRepository {
    suspend fun getHistory(userId: String): Outcome<List<SearchHistoryEntry>, Failure>

    suspend fun addQuery(userId: String, query: String): Outcome<Boolean, Failure>

    suspend fun removeQuery(userId: String, query: String): Outcome<Boolean, Failure>
}
