/*
 * Opens the search history database once, lazily, and runs callers' blocks against it on a given
 * coroutine context. Opening is a lazy async, so the first perform starts it and every later call
 * awaits the same result.
 */
package app.search.history

import com.squareup.sqldelight.db.SqlDriver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SharedSearchHistoryDB(
    private val coroutineContext: CoroutineContext,
    private val dbName: String = "acme_search_history.db",
    private val driverProvider : suspend (SqlDriver.Schema, String) -> SqlDriver
) {
    /**
     * Adding a fresh SupervisorJob replaces any Job in the given context, so this scope is not
     * tied to that job's lifetime.
     */
    private val scope = CoroutineScope(coroutineContext + SupervisorJob())

    private val database = scope.async(start = CoroutineStart.LAZY) {
        val driver = driverProvider(SearchHistoryDatabase.schema(), dbName)
        createDatabase(driver)
    }

    private fun createDatabase(driver: SqlDriver): SearchHistoryDatabase {
        // Foreign key constraints are enforced per connection
        driver.execute(null, "PRAGMA foreign_keys=ON", 0)
        return SearchHistoryDatabase.create(driver)
    }

    /** Runs [block] on the database (opened on first use) on this store's context. */
    suspend fun <R> perform(block: SearchHistoryDatabase.() -> R): R =
        withContext(coroutineContext) { database.await().block() }
}
