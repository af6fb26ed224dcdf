/*
 * Runs inserts, deletes and trims against SearchHistory and builds observable selectRecent
 * queries. Each write notifies the registered live queries so that observers of recent searches
 * re-query. The recent-searches query and trim order rows the same way, newest timestamp first and
 * then the higher entryId, so trim keeps exactly the rows selectRecent would return for the same
 * limit.
 */
package app.history

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

class SearchHistoryQueries internal constructor(
    private val databaseImpl: SearchHistoryDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver) {

    /**
     * Live queries register here through the Query constructor; a copy-on-write list lets
     * listeners change while notifications iterate it.
     */
    private val queries: MutableList<Query<*>> = copyOnWriteList()

    /** A shopper's searches, newest first (the later row first when two share a time), at most [limit]. */
    fun <T : Any> selectRecent(userId: String, limit: Long, mapper: (query: String, timeStamp: Long) -> T): Query<T> =
        RecentQuery(userId, limit) { cursor -> mapper(cursor.getString(0)!!, cursor.getLong(1)!!) }

    fun insertQuery(query: String, userId: String, timeStamp: Long) {
        // The integer is the statement's identifier, used by the driver to cache it, and each
        // statement here has its own.
        driver.execute(1021938401, "INSERT INTO SearchHistory(query, userId, timeStamp) VALUES (?, ?, ?)", 3) {
            bindString(1, query)
            bindString(2, userId)
            bindLong(3, timeStamp)
        }
        // Without this call, observers of selectRecent would not re-query and would keep stale
        // results.
        notifyQueries(1021938401) { queries }
    }

    /**
     * Removes every row for the shopper whose text matches exactly, duplicates included.
     */
    fun deleteQuery(userId: String, query: String) {
        driver.execute(1021938402, "DELETE FROM SearchHistory WHERE userId = ? AND query = ?", 2) {
            bindString(1, userId)
            bindString(2, query)
        }
        notifyQueries(1021938402) { queries }
    }

    /** Keeps a shopper's newest [limit] searches. */
    fun trim(userId: String, limit: Long) {
        // For example, with limit 2 and rows (id 1, t 5), (id 2, t 5), (id 3, t 3), the subquery
        // keeps ids 2 and 1 and id 3 is deleted. A limit of 0 makes the kept set empty, so all the
        // shopper's rows are deleted.
        driver.execute(1021938403, """
            |DELETE FROM SearchHistory WHERE userId = ? AND entryId NOT IN
            |(SELECT entryId FROM SearchHistory WHERE userId = ? ORDER BY timeStamp DESC, entryId DESC LIMIT ?)
            """.trimMargin(), 3) {
            bindString(1, userId)
            // userId is bound twice because it appears in both the outer and the inner WHERE
            // clause.
            bindString(2, userId)
            bindLong(3, limit)
        }
        notifyQueries(1021938403) { queries }
    }

    /**
     * An inner class, so it reaches the enclosing driver and queries list.
     */
    private inner class RecentQuery<out T : Any>(
        private val userId: String,
        private val limit: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(queries, mapper) {
        /**
         * Columns come back as query, then timeStamp, matching getString(0) and getLong(1) in
         * selectRecent's mapper.
         */
        override fun execute(): SqlCursor = driver.executeQuery(1021938404, """
            |SELECT query, timeStamp FROM SearchHistory WHERE userId = ?
            |ORDER BY timeStamp DESC, entryId DESC LIMIT ?
            """.trimMargin(), 2) {
            bindString(1, userId)
            bindLong(2, limit)
        }

        override fun toString(): String = "SearchHistory.sq:selectRecent"
    }
}
