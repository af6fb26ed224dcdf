/*
 * Creates the search-history SQLite schema and exposes one SearchHistoryQueries bound to the same
 * driver and transacter.
 */
package app.history

import app.search.history.SearchHistoryDatabase
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class SearchHistoryDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), SearchHistoryDatabase {

    object SearchHistorySchema : SqlDriver.Schema {
        /**
         * The schema version is 1, which a driver compares with a stored version to choose between
         * create and migrate.
         */
        override val version: Int
            get() = 1

        /**
         * Runs for a fresh database. entryId autoincrements, which gives a tiebreak order for rows
         * with equal timestamps.
         */
        override fun create(driver: SqlDriver) {
            driver.execute(
                identifier = null,
                sql = """
                    |CREATE TABLE SearchHistory(
                    |    entryId INTEGER PRIMARY KEY AUTOINCREMENT,
                    |    query TEXT NOT NULL,
                    |    userId TEXT NOT NULL,
                    |    timeStamp INTEGER NOT NULL
                    |)
                    """.trimMargin(),
                0
            )
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
        }
    }

    /**
     * Passing this and the same driver lets the queries share the database's connection.
     */
    override val searchHistoryQueries = SearchHistoryQueries(this, driver)
}
