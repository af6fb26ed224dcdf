package domain

import app.feature.search.SearchHistoryEntry
import failure.Failure
import outcome.Outcome

/**
 * The search history as the history screen (`app.searchhistory.DefaultSearchHistoryViewModel`) uses it: the signed-in
 * shopper's searches, newest first; a query kept as the newest or removed, answering whether the history changed
 * (the screen reloads its rows only then). Written from that screen (the products module names it
 * `history.SearchHistoryInteractor`).
 */
interface SearchHistoryInteractor {
    suspend fun loadHistory(): Outcome<List<SearchHistoryEntry>, Failure>

    suspend fun updateHistory(query: String): Outcome<Boolean, Failure>

    suspend fun deleteFromHistory(query: String): Outcome<Boolean, Failure>
}
