package app.history

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

/**
 * Transacter over the same driver as the database that creates it.
 */
internal class SearchHistoryQueries(
    private val databaseImpl: SearchHistoryDatabaseImpl,
    private val driver: SqlDriver
) : TransacterImpl(driver) {

    private val queries: MutableList<Query<*>> = copyOnWriteList()

}
