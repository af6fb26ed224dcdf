/*
 * Each method forwards to the repository with the user id read again at call time. A sign-in or
 * sign-out between two calls therefore switches whose history is read or changed.
 */
package domain

import app.feature.search.SearchHistoryEntry
import app.items.SearchHistoryRepository
import auth.AuthStateMachine
import failure.Failure
import outcome.Outcome

/** The history of the session's shopper (a shopper with no session keeps theirs under no id). */
class DefaultSearchHistoryInteractor(
    private val repository: SearchHistoryRepository,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
) : SearchHistoryInteractor {

    /**
     * This getter runs on every access, and a missing session or user id yields "" through
     * orEmpty.
     */
    private val userId: String get() = sessionInteractor.getData()?.userId.orEmpty()

    override suspend fun loadHistory(): Outcome<List<SearchHistoryEntry>, Failure> = repository.getHistory(userId)

    override suspend fun updateHistory(query: String): Outcome<Boolean, Failure> = repository.addQuery(userId, query)

    override suspend fun deleteFromHistory(query: String): Outcome<Boolean, Failure> = repository.removeQuery(userId, query)
}
